/*
 * Mutable holder for five string values, each read and written through a getter/setter pair with
 * no validation or conversion.
 */
package com.Dallelix.util;

public class CheckTable {
    /**
     * All fields are Strings, so callers must parse any numeric content themselves; unset fields
     * read as null.
     */
    private String Num;
    private String tabNo;
    private String State;
    private String TabDesc;
    private String MaxNum;

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTabNo() {
        return tabNo;
    }

    public void setTabNo(String tabNo) {
        this.tabNo = tabNo;
    }

    public String getNum() {
        return Num;
    }

    /**
     * The parameter shadows the field, so this. is required here.
     */
    public void setNum(String Num) {
        this.Num = Num;
    }

    public String getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(String maxNum) {
        MaxNum = maxNum;
    }

    public String getTabDesc() {
        return TabDesc;
    }

    public void setTabDesc(String tabDesc) {
        TabDesc = tabDesc;
    }

}
