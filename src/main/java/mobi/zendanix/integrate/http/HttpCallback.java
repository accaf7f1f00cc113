package mobi.zendanix.integrate.http;

public interface HttpCallback<T> {
    void onSuccess(T result);

    /**
     * @param responseCode the HTTP status, or -1 when no answer came
     */
    void onFailure(int responseCode, String message);
}
