// Replacement of afinal's AjaxCallBack (not the vendor's code): the callback FinalHttp answers to.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
