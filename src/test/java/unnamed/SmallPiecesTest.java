/*
 * Checks small helpers one at a time, each test building its inputs by hand and asserting exact
 * fields. The buffer tests cover linking, splitting and compacting 8192-byte segments in a
 * circular list, and moving bytes between them. The rest cover the byte collector, config pairing,
 * result-code filtering, parcel reading, failed status results, UTF-8 decoding and payload
 * dispatch.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.zzgpi;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

  /**
   * ring makes a one-segment circular list, because push, pop, split and compact expect neighbours
   * on both sides.
   */
  private static BufferSegment ring() {
    BufferSegment s = new BufferSegment();
    s.next = s;
    s.prev = s;
    return s;
  }

  // BufferSegment

  @Test
  public void pushLinksAfterAndPopUnlinks() {
    // Pushing b onto a one-segment ring makes b both next and prev of a.
    BufferSegment a = ring();
    BufferSegment b = a.push(new BufferSegment());
    assertSame(b, a.next);
    assertSame(b, a.prev);
    assertSame(a, b.pop());
    assertNull(b.next);
    // Popping the only segment left in a ring gives null, since it has no other next segment.
    assertNull(a.pop());
  }

  @Test
  public void splitCopiesSmallPrefixAndSharesLargeOne() {
    BufferSegment a = ring();
    a.limit = 3000;
    a.data[999] = 7;
    // A 1000-byte prefix of the 3000 bytes is copied into a new segment placed before a, and a's
    // pos moves to 1000.
    BufferSegment small = a.split(1000);
    assertSame(small, a.prev);
    assertEquals(1000, small.limit);
    assertEquals(7, small.data[999]);
    assertEquals(1000, a.pos);
    assertFalse(a.shared);

    // A 1500-byte prefix is shared instead: big uses a's array without owning it, covering bytes
    // 1000 to 2500, and a becomes shared.
    BufferSegment big = a.split(1500);
    assertSame(a.data, big.data);
    assertTrue(a.shared);
    assertFalse(big.owner);
    assertEquals(2500, big.limit);
    assertEquals(2500, a.pos);
    assertSame(big, small.next);
    // Only 500 bytes remain, so asking for 501 throws.
    assertThrows(IllegalArgumentException.class, () -> a.split(501));
  }

  @Test
  public void compactMovesIntoPrevOnlyWhenItFits() {
    BufferSegment a = ring();
    a.pos = 100;
    a.limit = 8000;
    BufferSegment b = a.push(new BufferSegment());
    b.limit = 293;
    // 7900 bytes in a plus 293 in b make 8193, one more than a segment holds, so nothing moves.
    b.compact();
    assertSame(b, a.next);

    b.pos = 1;
    b.data[1] = 5;
    // With b down to 292 bytes the total is exactly 8192: a's bytes shift to 0, b's are appended,
    // so b.data[1] lands at a.data[7900].
    b.compact();
    assertSame(a, a.next);
    assertEquals(0, a.pos);
    assertEquals(8192, a.limit);
    assertEquals(5, a.data[7900]);
    // The emptied b goes back to the pool, and take hands it out again with limit reset to 0.
    assertSame(b, BufferSegmentPool.take());
    assertEquals(0, b.limit);
    // a is now alone in its ring, so compact throws IllegalStateException.
    assertThrows(IllegalStateException.class, a::compact);
    // a, still linked to itself, is refused by recycle.
    assertThrows(IllegalArgumentException.class, () -> BufferSegmentPool.recycle(a));
  }

  @Test
  public void moveBytesToShiftsSinkWhenTheEndIsFull() {
    BufferSegment sink = new BufferSegment();
    sink.pos = 10;
    sink.limit = 8190;
    sink.data[10] = 3;
    BufferSegment source = new BufferSegment();
    source.limit = 5;
    source.data[4] = 9;
    // The sink holds 8180 bytes with only 2 free at the end; 5 more fit after its data shifts to
    // 0, giving limit 8185, with source.data[4] landing at sink.data[8184].
    source.moveBytesTo(sink, 5);
    assertEquals(0, sink.pos);
    assertEquals(8185, sink.limit);
    assertEquals(3, sink.data[0]);
    assertEquals(9, sink.data[8184]);
    assertEquals(5, source.pos);
    // The source has no bytes left and the sink has 7 free, so moving 8 throws.
    assertThrows(IllegalArgumentException.class, () -> source.moveBytesTo(sink, 8));
    // A sink made by share() is refused even for zero bytes.
    assertThrows(IllegalArgumentException.class, () -> source.moveBytesTo(source.share(), 0));
  }

  // ByteCollector

  @Test
  public void collectsOnlyTheTargetTypeAfterTheHeader() {
    // Bytes written while a type other than 7 is open are dropped, and truncate then reports
    // false.
    ByteCollector c = new ByteCollector(7, 0);
    c.begin(5);
    c.write(new byte[1], 0, 1);
    assertEquals(0, c.size);
    assertFalse(c.truncate(1));

    c.begin(7);
    c.write(new byte[140], 0, 140);
    // For type 7, size counts 3 bytes ahead of the 140 written, and the buffer has grown to 286,
    // twice 143.
    assertEquals(143, c.size);
    assertEquals(286, c.buffer.length);
    assertEquals(1, c.buffer[2]);
    // Beginning again while collecting throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> c.begin(7));
    // Cutting 2 bytes leaves 141 and marks the collection finished; reset clears that mark.
    assertTrue(c.truncate(2));
    assertEquals(141, c.size);
    assertTrue(c.getFinished());
    c.reset();
    assertFalse(c.getFinished());
  }

  // LazyValueProvider

  @Test
  public void getPairsConfigWithDefaultKeyEachCall() {
    AppConfig config = new AppConfig();
    LazyValueProvider provider = new LazyValueProvider(() -> config, () -> null);
    // Each get builds a new value pairing the supplied config with DefaultSchemas.DEFAULT, even
    // though the second supplier gives null.
    ResolvedValue value = (ResolvedValue) provider.get();
    assertSame(config, value.config);
    assertSame(DefaultSchemas.DEFAULT, value.schemaKey);
    assertNotSame(value, provider.get());
  }

  // ResultCodeFilter

  @Test
  public void acceptsOnlyListedCodes() {
    // The values on either side of each accepted code, such as 3 and 999, are refused.
    for (int code : new int[] {0, 1, 2, 1000}) assertTrue(ResultCodeFilter.INSTANCE.isAcceptedCode(code));
    for (int code : new int[] {-1, 3, 999}) assertFalse(ResultCodeFilter.INSTANCE.isAcceptedCode(code));
  }

  // SearchResultCreator

  @Test
  public void readsFieldsInAnyOrderAndSkipsUnknownOnes() {
    Bundle bundle = new Bundle();
    bundle.putString("k", "v");
    Parcel parcel = Parcel.obtain();
    // Fields are written out of id order, with an unknown id 9 among them; the reader matches each
    // by id and skips 9, and id 6, never written, leaves text2 null.
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 7, "c", false);
    SafeParcelWriter.writeInt(parcel, 2, 42);
    SafeParcelWriter.writeString(parcel, 9, "unknown", false);
    SafeParcelWriter.writeBundle(parcel, 3, bundle, false);
    SafeParcelWriter.writeByteArray(parcel, 4, new byte[] {1, 2}, false);
    SafeParcelWriter.writeBoolean(parcel, 5, true);
    SafeParcelWriter.writeString(parcel, 1, "a", false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
    // Rewinding to 0 lets the creator read from the object header that was just written.
    parcel.setDataPosition(0);

    SearchResult r = (SearchResult) new SearchResultCreator().createFromParcel(parcel);
    parcel.recycle();
    assertEquals("a", r.text1);
    assertEquals(42, r.number);
    assertEquals("v", r.extras.getString("k"));
    assertArrayEquals(new byte[] {1, 2}, r.bytes);
    assertTrue(r.flag);
    assertNull(r.text2);
    assertEquals("c", r.text3);
  }

  // StatusPendingResult

  @Test
  public void failedResultIsTheStatusItself() {
    Status status = new Status(8);
    // The failed result is the given Status instance itself, and the constructor accepts null.
    assertSame(status, new StatusPendingResult(null).createFailedResult(status));
  }

  // Utf8Codec

  @Test
  public void decodesOneToFourByteCharacters() throws zzgpi {
    // The string encodes to 11 bytes (1 + 1 + 2 + 3 + 4); decoding 10 from index 1 skips the
    // leading "x".
    ByteBuffer buffer = ByteBuffer.wrap("xa\u00e9\u20ac\ud83d\ude00".getBytes(UTF_8));
    assertEquals("a\u00e9\u20ac\ud83d\ude00", Utf8Codec.decodeUtf8(buffer, 1, 10));
  }

  @Test
  public void refusesCutOffAndOutOfRangeInput() {
    ByteBuffer euro = ByteBuffer.wrap("\u20ac".getBytes(UTF_8));
    // The euro sign needs 3 bytes, so 2 bytes are an incomplete sequence, while a range ending
    // past the buffer fails with ArrayIndexOutOfBoundsException.
    assertThrows(zzgpi.class, () -> Utf8Codec.decodeUtf8(euro, 0, 2));
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> Utf8Codec.decodeUtf8(euro, 1, 3));
    ByteBuffer pastMax = ByteBuffer.wrap(new byte[] {(byte) 0xF4, (byte) 0x90, (byte) 0x80, (byte) 0x80});
    // F4 90 80 80 is well formed in shape but encodes a value above U+10FFFF, so it is refused.
    assertThrows(zzgpi.class, () -> Utf8Codec.decodeUtf8(pastMax, 0, 4));
  }

  // ZzeResultDispatcher

  @Test
  public void handsTheSamePayloadToEveryReceiver() {
    zze payload = new zze();
    List<zze> received = new ArrayList<>();
    ZzeResultDispatcher dispatcher = new ZzeResultDispatcher(payload);
    // Every receiver gets the same payload instance, with no copy per call.
    dispatcher.accept((AdResponseReceiver) received::add);
    dispatcher.accept((AdResponseReceiver) received::add);
    assertEquals(2, received.size());
    assertSame(payload, received.get(0));
    assertSame(payload, received.get(1));
  }
}
