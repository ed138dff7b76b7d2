/*
 * Holds one error message text in a single public, mutable field.
 */
package jd.cdyjy.mommywant.http.entity.common;

public class ErrorMsg {
    public String message;    //错误信息
}
