package app.callback;

/**
 * Callback that receives an int code and a String.
 */
public interface EventListener {
    /**
     * @param requestCode an int code passed by the caller
     * @param payload     a String passed by the caller
     */
    void onResult(final int requestCode, final String payload);
}
