/*
 * Gives BaseCodec the Codec interface and passes the config unchanged to the superclass.
 */
package unnamed;

public final class CodecAdapter extends BaseCodec implements Codec {
    public CodecAdapter(CodecConfig codecConfig) {
        super(codecConfig);
    }
}
