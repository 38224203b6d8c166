package net.velvovik.wed.bean;

/**
 * An answer of the server: {"result":1,"msg":...,"data":...}; result 1 means success.
 */
public class BaseBean2<T> {

    private int result;
    private String msg;
    private T data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Same as getMsg.
     */
    public String getMessage() {
        return msg;
    }

    /**
     * Null unless the answer carried data; callers here test result == 1 and data != null
     * together.
     */
    public T getData() {
        return data;
    }
}
