// Part of the stand-in for the app's backend: a reply sent as bytes (images, files).
public final class Raw {
    public final byte[] bytes;
    public final String contentType;

    public Raw(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }
}
