// Stand-in for in.srain.cube.views.ptr.PtrUIHandler (ultra-pull-to-refresh): a header/footer view that follows the pull.
package in.srain.cube.views.ptr;

public interface PtrUIHandler {

    /** Back at rest, nothing pulled. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** Released past the threshold: refreshing / loading. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** refreshComplete() was called. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The pull distance changed; offset and offsetToRefresh are in pixels (both >= 0). */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int offset, int offsetToRefresh);
}
