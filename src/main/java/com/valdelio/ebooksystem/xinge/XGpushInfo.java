/*
 * Models one received push notification as a database row and offers queries over that table.
 * Reads sort by time descending, so the first row is the newest. showBubble reports whether that
 * newest row is unread. cleanAllSelect deletes every row with a given op_tn, and alreadyRead marks
 * the newest row matching user, title, op_tn and content as read. save and delete log after the
 * base class acts.
 */
package com.valdelio.ebooksystem.xinge;

import com.valdelio.ebooksystem.utils.DataUtil;
import com.valdelio.ebooksystem.utils.Trace;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class XGpushInfo extends BaseModel {
    /**
     * Starts at 0. The adapter treats 0 as not yet stored and writes the autoincrement key back
     * here after an insert.
     */
    public int id;
    public String userId = "";
    public String title = "";
    public String content = "";
    public String op_tn = "";
    public String url = "";
    public long time = 1L;
    public boolean isRead = false;
    public String img;

    public XGpushInfo (){
    }

    public XGpushInfo(int id, String userId, String title, String content, String op_tn, String url, long time, boolean isRead) {
        this.id = id;
        this.userId = userId;
        this.title = title;
        this.content = content;
        this.op_tn = op_tn;
        this.url = url;
        this.time = time;
        this.isRead = isRead;
    }

    public static List<XGpushInfo> getXGPushInfo(){
        return SQLite.select()
                .from(XGpushInfo.class)
                .orderBy(XGpushInfo_Table.time, false)
                .queryList();
    }
    public static boolean  showBubble(){
        // Only the newest row counts. An unread older row behind a read newest row gives false,
        // and an empty table also gives false.
        XGpushInfo info = SQLite.select().from(XGpushInfo.class).orderBy(XGpushInfo_Table.time,false).querySingle();
        if (info != null && !info.isRead){
            return  true;
        }
        else {
            return  false;
        }
    }

    @Override
    public void save() {
        super.save();
        Trace.e("数据库被添加了");
    }

    @Override
    public void delete() {
        super.delete();
        Trace.e("数据库被删除了");
    }

    public String getTime(){
       return  DataUtil.String2Time(time);
    }

    public static void cleanAllSelect(String op_tn){
        List<XGpushInfo> xgPushInfoList = SQLite.select()
                .from(XGpushInfo.class)
                .where(XGpushInfo_Table.op_tn.is(op_tn))
                .queryList();
        // Deletes row by row through the overridden delete(), so each removal is logged
        // separately.
        for(int i =0;i < xgPushInfoList.size();i++){
            XGpushInfo temp = xgPushInfoList.get(i);
            temp.delete();
        }
    }
    public static void alreadyRead(String userId,String op_tn, String title, String content){
        XGpushInfo xgPushInfo = SQLite.select()
                .from(XGpushInfo.class)
                .where(XGpushInfo_Table.userId.is(userId))
                .and(XGpushInfo_Table.title.is(title))
                .and(XGpushInfo_Table.op_tn.is(op_tn))
                .and(XGpushInfo_Table.content.is(content))
                .orderBy(XGpushInfo_Table.time, false)
                .querySingle();
        xgPushInfo.isRead = true;
        // Because the row already has an id, saving it updates that row instead of adding a new
        // one.
        xgPushInfo.save();
        Trace.e("数据库被更改了");
    }
}
