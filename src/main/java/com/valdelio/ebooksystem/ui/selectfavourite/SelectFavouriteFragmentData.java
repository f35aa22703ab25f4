/*
 * Holds the tag list of the interest-tag reply; each entry has an id, a name and a selected flag.
 */
package com.valdelio.ebooksystem.ui.selectfavourite;

import java.util.List;

/**
 * The interest tags offered to the user, the ones already chosen marked selected.
 */
public class SelectFavouriteFragmentData {
    /**
     * Null when the reply has no tags; showTags treats that the same as an empty list.
     */
    private List<Tag_Meta_Entity> tag_meta;

    public List<Tag_Meta_Entity> getTag_meta() {
        return tag_meta;
    }

    public static class Tag_Meta_Entity {
        private String tag_id;
        private String tag_name;
        private boolean is_selected;

        public String getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public boolean getIs_selected() {
            return is_selected;
        }

        /**
         * The only setter: the fragment changes the flag when a tag is toggled and reads it in
         * confirm.
         */
        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }
    }
}
