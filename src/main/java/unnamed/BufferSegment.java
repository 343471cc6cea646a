/*
 * Holds one 8192-byte chunk of a byte buffer, linked to its neighbours in a circular doubly linked
 * list, with readable bytes in data from pos up to limit. share lets two segments read one array.
 * split moves a prefix into a new segment placed just before this one. compact merges this segment
 * into its predecessor and then hands it to BufferSegmentPool.
 */
package unnamed;

import javax.annotation.Nullable;

public final class BufferSegment {


  public final byte[] data;


  public int pos;


  public int limit;


  public boolean shared;


  public boolean owner;


  public BufferSegment next;


  public BufferSegment prev;

  public BufferSegment() {
    this.data = new byte[8192];
    this.owner = true;
    this.shared = false;
  }

  public BufferSegment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }


  public final BufferSegment share() {
    shared = true;
    return new BufferSegment(data, pos, limit, true, false);
  }


  public final BufferSegment push(BufferSegment segment) {
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }


  @Nullable
  public final BufferSegment pop() {
    // Returns null when this segment was the only node, so next pointed back to itself.
    BufferSegment result = next != this ? next : null;
    prev.next = next;
    next.prev = prev;
    next = null;
    prev = null;
    return result;
  }


  public final BufferSegment split(int byteCount) {
    if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();

    BufferSegment  prefix;



      // Large prefixes share the data array instead of copying it.
      if (byteCount >= 1024) {
        prefix = share();
      } else {
        prefix = BufferSegmentPool.take();
        System.arraycopy(data, pos, prefix.data, 0, byteCount);
      }


    // A shared prefix starts at this segment's pos and a pooled copy starts at its own pos, so
    // limit is always that start plus byteCount.
    prefix.limit = prefix.pos + byteCount;
    pos += byteCount;
    prev.push(prefix);
    return prefix;
  }


  public final void compact() {
    if (prev == this) throw new IllegalStateException();
    if (!prev.owner) return;
    int byteCount = limit - pos;
    // Free room in prev is the space after prev.limit, plus the bytes before prev.pos when no
    // other segment reads prev's array. For example, limit 8000, pos 500 and not shared gives 8192
    // - 8000 + 500 = 692.
    int availableByteCount = 8192 - prev.limit + (prev.shared ? 0 : prev.pos);
    if (byteCount > availableByteCount) return;

    moveBytesTo(prev, byteCount);

    pop();
    BufferSegmentPool.recycle(this);
  }


  public final void moveBytesTo(BufferSegment sink, int byteCount) {
    if (!sink.owner) throw new IllegalArgumentException();

    int limit = sink.limit;
    if (limit + byteCount > 8192) {
      if (sink.shared) throw new IllegalArgumentException();
      if (limit + byteCount - sink.pos > 8192) throw new IllegalArgumentException();
      // Shifts sink's readable bytes down to index 0 so that the new bytes fit after them.
      System.arraycopy(sink.data, sink.pos, sink.data, 0, limit - sink.pos);
      sink.limit -= sink.pos;
      sink.pos = 0;
    }

    System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
    sink.limit += byteCount;
    pos += byteCount;
  }
}
