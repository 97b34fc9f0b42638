package pellevan.shared.webview;

import okio.ByteString;

import pellevan.shared.common.Md5Generator;

/**
 * Hex MD5 of the string's UTF-8 bytes, lowercase, always 32 characters.
 */
public final class OkioMd5Generator implements Md5Generator {
    @Override
    public final String generate(String str) {
        return ByteString.Companion.encodeUtf8(str).md5().hex();
    }
}
