/*
 * Maps the common response shape that the fragments parse with Gson: a result status block, an
 * optional single object and an optional list. Any part missing from the JSON stays null.
 */
package com.zaldadex.yb.bean;

import java.util.List;

/**
 * 通用的接口返回：{"result":{...},"obj":{...},"list":[...]}
 */
public class Root {
    private resultInfo result;
    private ObjBean obj;
    private List<ListBean> list;

    public resultInfo getResult() {
        return result;
    }

    public void setResult(resultInfo result) {
        this.result = result;
    }

    /**
     * The getter is named getObjBean, but Gson fills the field from the JSON key "obj", because it
     * matches by field name.
     */
    public ObjBean getObjBean() {
        return obj;
    }

    public void setObjBean(ObjBean obj) {
        this.obj = obj;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
