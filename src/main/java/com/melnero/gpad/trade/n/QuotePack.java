/*
 * Frames typed binary blocks into one message and parses them back. encode writes byte 123, then
 * for each pack a type, a zero short, the data length and the data. It puts byte 58 between packs
 * and byte 125 at the end, and decode reads the same layout through DataBuffer.
 */
package com.melnero.gpad.trade.n;

import java.util.Vector;

public class QuotePack
{
    private static final byte HEAD_FLAG = 123;
    private static final byte BODY_FLAG = 58;
    private static final byte FOOT_FLAG = 125;
    private int type;
    private byte[] data;
    
    private QuotePack() {
    }
    
    public QuotePack(final int type, final byte[] data) {
        this.type = type;
        this.data = data;
    }
    
    public int getType() {
        return this.type;
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public static byte[] encode(final QuotePack[] packs) {
        final DataBuffer db = new DataBuffer();
        db.putByte(123);
        for (int i = 0; i < packs.length; ++i) {
            final QuotePack pack = packs[i];
            db.putShort(pack.type);
            db.putShort(0);
            db.putShort(pack.data.length);
            db.put(pack.data);
            if (i < packs.length - 1) {
                db.putByte(58);
            }
        }
        db.putByte(125);
        return db.getData();
    }
    
    public static QuotePack[] decode(final byte[] buff) {
        final DataBuffer db = new DataBuffer(buff);
        // Bytes before the first 123 are skipped, so leading noise is tolerated.
        while (db.getByte() != 123) {}
        final Vector v = new Vector(1);
        while (true) {
            final QuotePack pack = new QuotePack();
            pack.type = db.getShort();
            // The second short is read and discarded, and encode always writes zero there.
            db.getShort();
            final int size = db.getShort();
            pack.data = db.get(size);
            v.addElement(pack);
            final int flag = db.getByte();
            // 58 means another pack follows and 125 ends the message; any other byte throws
            // RuntimeException.
            if (flag != 58) {
                if (flag != 125) {
                    throw new RuntimeException();
                }
                break;
            }
        }
        final QuotePack[] packs = new QuotePack[v.size()];
        for (int i = 0; i < packs.length; ++i) {
            packs[i] = (QuotePack) v.elementAt(i);
        }
        return packs;
    }
}
