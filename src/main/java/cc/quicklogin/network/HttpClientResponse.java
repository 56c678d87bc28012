/*
 * Holds the body text and Set-Cookie value that HttpClient reads from a 200 response; body is null
 * for an empty stream and cookie is null without the header.
 */
package cc.quicklogin.network;

import com.garnerix.camera.impl.DrmProvider;

import text.TextBuilders;

public class HttpClientResponse {
    public String body;
    public String cookie;


    ///////////////////////////////////////////////////////////////////////////
    // override methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        StringBuilder stringBuilder = TextBuilders.newBuilderWith("HttpClientResponse{body='");
        DrmProvider.appendWithChar(stringBuilder, body, '\'', ", cookie='");
        return DrmProvider.appendChars(stringBuilder, cookie, '\'', '}');
    }
}
