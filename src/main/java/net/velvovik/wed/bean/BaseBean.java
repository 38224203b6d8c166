package net.velvovik.wed.bean;

import java.util.List;

/**
 * An answer of the server whose data is a list: {"result":1,"msg":...,"data":[...]}.
 */
public class BaseBean<T> {

    private int result;
    private String msg;
    private List<T> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null unless the answer set it. Result 1 means success, as in BaseBean2.
     */
    public List<T> getData() {
        return data;
    }
}
