/*
 * Parsed answer for a course page. Nested entities hold the course's fixed info, its view count,
 * the user's login, purchase and follow state, and the share text. getFormattedListData flattens
 * the sections into one lesson list for display. Apart from the follow flag, the data is read-only
 * after parsing.
 */
package com.valdelio.ebooksystem.model.detail;

import java.util.ArrayList;
import java.util.List;

/**
 * A course page: its info, the user's state for it, and its lessons grouped in sections.
 */
public class CourseDetailData {
    private CourseBasicInfoEntity course_basic_info;
    private CourseDynamicInfoEntity course_dynamic_info;
    private UserInfoEntity user_info;
    private ShareInfoEntity share_info;
    private String collect_url;
    private String del_collect_url;
    private String kefu_group_id;
    /**
     * Sections in display order; only getFormattedListData reads them.
     */
    private List<SectionEntity> section_list;

    public CourseBasicInfoEntity getCourse_basic_info() {
        return course_basic_info;
    }

    public CourseDynamicInfoEntity getCourse_dynamic_info() {
        return course_dynamic_info;
    }

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public ShareInfoEntity getShare_info() {
        return share_info;
    }

    public String getCollect_url() {
        return collect_url;
    }

    public String getDel_collect_url() {
        return del_collect_url;
    }

    public String getKefu_group_id() {
        return kefu_group_id;
    }

    /**
     * The lessons one section after the other, each carrying its section's id and title; a section
     * without lessons gives one empty item so its header still shows.
     */
    public List<Lesson> getFormattedListData() {
        List<Lesson> lessons = new ArrayList<>();
        // A missing section list gives an empty list rather than null.
        if (section_list == null) return lessons;
        // Example: section A with lessons a1 and a2, then section B with none, gives [a1, a2, B
        // placeholder], with a1 and a2 tagged with A's id and title.
        for (SectionEntity section : section_list) {
            // A null lesson list and an empty one both count as an empty section.
            if (section.lesson_list == null || section.lesson_list.isEmpty()) {
                Lesson empty = new Lesson(null, null, null, "", null, 0, null, null, null, null, null,
                        section.section_id, section.section_title); // "": lesson ids are never null
                // The flag lets the list tell the placeholder from a real lesson.
                empty.isEmptyItem = true;
                lessons.add(empty);
                continue;
            }
            for (Lesson lesson : section.lesson_list) {
                // setSection changes the parsed Lesson in place, so the returned list shares
                // objects with section_list, and a second call sets the same values again.
                lesson.setSection(section.section_id, section.section_title);
                lessons.add(lesson);
            }
        }
        return lessons;
    }

    public static class CourseBasicInfoEntity {
        private String global_id;
        private String title;
        private String img_src;
        private String progress;
        /**
         * Boolean and int fields read false and 0 when the answer omits them.
         */
        private boolean is_free;
        private String price;

        public String getGlobal_id() {
            return global_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_src() {
            return img_src;
        }

        public String getProgress() {
            return progress;
        }

        public boolean getIs_free() {
            return is_free;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class CourseDynamicInfoEntity {
        private int viewNum;

        public int getViewNum() {
            return viewNum;
        }
    }

    public static class UserInfoEntity {
        private int is_collect;
        private boolean is_login;
        private boolean is_bought;

        public int getIs_collect() {
            return is_collect;
        }

        /**
         * The only setter in these entities, so the follow state can change without parsing the
         * page again.
         */
        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public boolean getIs_login() {
            return is_login;
        }

        public boolean getIs_bought() {
            return is_bought;
        }
    }

    public static class ShareInfoEntity {
        private String title;
        private String des;
        private String img_src;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getImg_src() {
            return img_src;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The enclosing class reads these private fields directly, which Java allows for nested
     * classes.
     */
    static class SectionEntity {
        private int section_id;
        private String section_title;
        private List<Lesson> lesson_list;
    }
}
