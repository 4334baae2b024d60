package com.brasano.app.executor.response;

/**
 * One report reason (app/report/getTypes); check is the screen's selection.
 */
public class ReportContentResponse {
    public int id;
    public String title;
    public boolean check;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
