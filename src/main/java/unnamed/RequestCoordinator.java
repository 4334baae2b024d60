/*
 * Runs a primary and an alternate request as a single request toward its parent coordinator. begin
 * starts the primary; when the primary reports success the alternate is started. Only the
 * alternate's success is passed up, while any failure is passed up at once. Once the primary is
 * cleared, permission checks and status queries move to the alternate. setRequests must be called
 * before any other method, because the methods use both requests without null checks.
 */
package unnamed;

import android.support.annotation.Nullable;

/**
 * A {@link Coordinator} for a primary {@link Request} and an alternate {@link Request}
 * that takes over once the primary one is cancelled.
 */
public final class RequestCoordinator implements Coordinator, Request {
  @Nullable
  public final Coordinator parentCoordinator;
  public Request primaryRequest;
  public Request alternateRequest;

  public RequestCoordinator(@Nullable Coordinator parentCoordinator) {
    this.parentCoordinator = parentCoordinator;
  }

  public void setRequests(Request primary, Request alternate) {
    this.primaryRequest = primary;
    this.alternateRequest = alternate;
  }

  @Override
  public boolean canSetImage(Request request) {
    return isParentCanSetImage() && isPrimaryOrAlternate(request);
  }

  @Override
  public boolean canNotifyStatusChanged(Request request) {
    return isParentCanNotifyStatusChanged() && isPrimaryOrAlternate(request);
  }

  @Override
  public boolean canNotifyCleared(Request request) {
    return isParentCanNotifyCleared() && isPrimaryOrAlternate(request);
  }

  /**
   * A missing parent never blocks: with no parent, these three checks return true.
   */
  public final boolean isParentCanSetImage() {
    return parentCoordinator == null || parentCoordinator.canSetImage(this);
  }

  public final boolean isParentCanNotifyStatusChanged() {
    return parentCoordinator == null || parentCoordinator.canNotifyStatusChanged(this);
  }

  public final boolean isParentCanNotifyCleared() {
    return parentCoordinator == null || parentCoordinator.canNotifyCleared(this);
  }

  /**
   * The alternate gains rights only once the primary is cleared; for example,
   * canSetImage(alternate) is false while the primary is still loaded.
   */
  public final boolean isPrimaryOrAlternate(Request request) {
    return request.equals(primaryRequest)
        || (primaryRequest.isCleared() && request.equals(alternateRequest));
  }

  public final boolean isParentAnyResourceSet() {
    // Unlike the permission checks, a missing parent counts here as no resource set.
    return parentCoordinator != null && parentCoordinator.isAnyResourceSet();
  }

  @Override
  public void onRequestSuccess(Request request) {
    // Returning here keeps the parent unaware of the primary's success; only the alternate's
    // success completes this coordinator.
    if (!request.equals(alternateRequest)) {
      // Not reported by the alternate request: start the alternate request.
      if (!alternateRequest.isRunning()) {
        alternateRequest.begin();
      }
      return;
    }

    if (parentCoordinator != null) {
      parentCoordinator.onRequestSuccess(this);
    }
  }

  @Override
  public void onRequestFailed(Request request) {
    // A failure from either request is reported as this coordinator failing.
    if (parentCoordinator != null) {
      parentCoordinator.onRequestFailed(this);
    }
  }

  @Override
  public boolean isAnyResourceSet() {
    return isParentAnyResourceSet() || isResourceSet();
  }

  @Override
  public void begin() {
    if (!primaryRequest.isRunning()) {
      primaryRequest.begin();
    }
  }

  @Override
  public void clear() {
    primaryRequest.clear();
    if (alternateRequest.isRunning()) {
      alternateRequest.clear();
    }
  }

  @Override
  public void recycle() {
    primaryRequest.recycle();
    alternateRequest.recycle();
  }

  @Override
  public boolean isEquivalentTo(Request o) {
    if (o instanceof RequestCoordinator) {
      RequestCoordinator other = (RequestCoordinator) o;
      // Equivalence requires both pairs to match position by position.
      return primaryRequest.isEquivalentTo(other.primaryRequest)
          && alternateRequest.isEquivalentTo(other.alternateRequest);
    }
    return false;
  }

  @Override
  public boolean isResourceSet() {
    // Once the primary request is cancelled, the alternate request decides.
    return (primaryRequest.isCleared() ? alternateRequest : primaryRequest).isResourceSet();
  }

  @Override
  public boolean isRunning() {
    return (primaryRequest.isCleared() ? alternateRequest : primaryRequest).isRunning();
  }

  @Override
  public boolean isComplete() {
    return (primaryRequest.isCleared() ? alternateRequest : primaryRequest).isComplete();
  }

  @Override
  public boolean isCleared() {
    // The coordinator counts as cleared only when both requests are, so it stays uncleared while
    // either request still holds state.
    return primaryRequest.isCleared() && alternateRequest.isCleared();
  }

  @Override
  public boolean isFailed() {
    return (primaryRequest.isCleared() ? alternateRequest : primaryRequest).isFailed();
  }
}
