package unnamed;

import java.util.Arrays;

/**Collects the incoming bytes.  */
public final class ByteCollector {

  /**Target message type, we are interested in. */
  public final int type;

  /**Collect data if it is enabled. */
  public boolean enabled;

  /**Collected bytes, starting with a three-byte header.  */
  public byte[] buffer = new byte[131];
  public int size;

  public ByteCollector(int type, int capacityHint) {
    this.type = type;
    // The header is written once. Each begin resets size to 3, so later writes start after it.
    buffer[2] = 1; // header bytes: 0, 0, 1
  }

  /**
   Starts a new message; its bytes are collected only if its type is the target type.

   @param type type of the message that starts
   */
  public final void begin(int type) {
    // A new message must not begin while another is still being collected.
    StateChecks.checkState(!enabled);
    enabled = (type == this.type);
    if (enabled) {
      size = 3; // header
      finished = false;
    }
  }


  /**Ends the collecting and drops the last truncateSize bytes, if collecting.  */
  public final boolean truncate(int truncateSize) {
    if (!enabled) {
      return false;
    }
    this.size -= truncateSize;
    // Stops collecting, marks the message finished and returns true.
    return finished = !(enabled = false);
  }

  /**Successful end of writing. */
  public boolean finished;

  /**@return true after truncation, until reset or begin is called. */
  public final boolean getFinished() {
    return finished;
  }

  /**Clears the collecting and finished states.  */
  public final void reset() {
    enabled = false;
    finished = false;
  }

  /**Add new bytes.  */
  public final void write(byte[] bs, int start, int end) {
    if (!enabled) { // not needed
      return;
    }
    int newBytesCount = end - start;
    int bufferSize = buffer.length;
    int requiredSize = size + newBytesCount;
    if (bufferSize < requiredSize) {
      // Grows to twice the required size. For example, 131 bytes held plus 10 new grows the buffer
      // to 282.
      buffer = Arrays.copyOf(buffer, requiredSize + requiredSize);
    }
    System.arraycopy(bs, start, buffer, size, newBytesCount);
    size += newBytesCount;
  }
}
