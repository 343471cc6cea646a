package unnamed;

/** Keeps up to eight unused segments, 64 KiB in all, for reuse. */
public final class BufferSegmentPool {

  private static final int MAX_COUNT = 8;

  /** Most recently recycled segment; the kept ones are chained through next. */
  private static BufferSegment head;

  private static int count;

  /** Returns a recycled segment, or a new one when none is kept. */
  public static synchronized BufferSegment take() {
    BufferSegment result = head;
    if (result == null) return new BufferSegment();
    head = result.next;
    result.next = null;
    count--;
    return result;
  }

  /** Refuses a segment still linked in a ring. Shared segments, and any past the limit, are dropped. */
  public static synchronized void recycle(BufferSegment segment) {
    if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
    if (segment.shared || count == MAX_COUNT) return;
    segment.pos = 0;
    segment.limit = 0;
    segment.next = head;
    head = segment;
    count++;
  }
}
