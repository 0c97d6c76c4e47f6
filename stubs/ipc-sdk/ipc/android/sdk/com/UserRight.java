/*
 * Stand-in for the vendor's camera SDK: the rights in a login reply (8193, 48 bytes), of which
 * the app reads nothing.
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

public class UserRight {

    public static Object createObjectByByteBuffer(ByteBuffer bb) {
        return new UserRight();
    }
}
