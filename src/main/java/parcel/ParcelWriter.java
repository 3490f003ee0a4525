/*
 * Writes and scans a sequence of key-tagged blocks in a Parcel, where each block starts with an
 * int size and an int key. beginBlock reserves the size as 0 and fills it in when the next block
 * begins. containsKey walks the blocks from position towards end, and createNested opens a writer
 * over the same parcel and caches for an inner region.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import cache.CacheMap;

public final class ParcelWriter extends BaseWriter {

    public final Parcel parcel;

    public final int start;
    public final int end;

    public final String indent;

    public int position;

    public final SparseIntArray blockPositions = new SparseIntArray();

    public int currentKey = -1;
    public int blockKey = -1;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
    }

    public ParcelWriter(Parcel parcel, int start, int end, String indent, CacheMap firstCache, CacheMap secondCache, CacheMap thirdCache) {
        super(firstCache, secondCache, thirdCache);

        this.parcel = parcel;
        // position starts at start and only grows as containsKey skips blocks.
        this.position = this.start = start;
        this.end = end;

        this.indent = indent;
    }

    @Override
    public final ParcelWriter createNested() {
        // The nested region ends at the outer end if the outer writer has not moved yet, and at
        // the outer position otherwise. The indent gains two spaces per level.
        return new ParcelWriter(parcel, parcel.dataPosition(), position == start ? end : position, indent + "  ", firstCache, secondCache, thirdCache);
    }

    // Walks the length-prefixed blocks (size, key) until the key is found or passed.
    @Override
    public final boolean containsKey(int key) {
        while (position < end) {
            if (blockKey == key) {
                return true;
            } else if (String.valueOf(blockKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }

            parcel.setDataPosition(position);

            final int size = parcel.readInt();
            blockKey = parcel.readInt();

            // size includes the 8-byte header, so adding it jumps to the next block's header.
            position += size;
        }

        return blockKey == key;
    }

    // Writes the length of the previous block into its header before starting the next one.
    @Override
    public final void beginBlock(int key) {
        if (currentKey >= 0) {
            final int blockStart = blockPositions.get(currentKey);
            final int blockEnd = parcel.dataPosition();

            parcel.setDataPosition(blockStart);
            // Example: a block started at offset 100 and the next one begins at 132, so 32 is
            // written over the placeholder and the position returns to 132.
            parcel.writeInt(blockEnd - blockStart);
            parcel.setDataPosition(blockEnd);
        }

        currentKey = key;
        blockPositions.put(key, parcel.dataPosition());

        parcel.writeInt(0);
        parcel.writeInt(key);
    }
}
