/*
 * A fixed-capacity pool: recycle keeps at most 20 idle objects, and obtain reuses one of them or
 * calls create() when none is left.
 */
package unnamed;

import java.util.Queue;

public abstract  class ObjectPool<T extends Poolable> {
  public final Queue<T> recycleQueue ;


  public ObjectPool(){
    this.recycleQueue = BitmapByteCounter.createQueue(20);
  }

  public void recycle(T obj){
    // An object recycled while 20 are already held is dropped, not stored.
    if(recycleQueue.size() < 20) {
      recycleQueue.offer(obj) ;
    }
  }

  public  T obtain(){
    Poolable poolable = recycleQueue.poll();
    if(poolable == null){
      return create();
    }
    return (T)poolable;
  }

  public abstract T create() ;

}
