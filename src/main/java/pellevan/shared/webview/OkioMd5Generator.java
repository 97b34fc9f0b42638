/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as lowercase hexadecimal
 * text.
 */
package pellevan.shared.webview;

import okio.ByteString;

import pellevan.shared.common.Md5Generator;

public final class OkioMd5Generator implements Md5Generator {
    @Override
    public final String generate(String value) {
        return ByteString.encodeUtf8(value).md5().hex();
    }
}
