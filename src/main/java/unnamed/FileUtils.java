/*
 * Thin wrappers that forward to utilcode, so the rest of the app calls one local class for these
 * file and string helpers.
 */
package unnamed;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.InputStream;

/**
 * File helpers under the names the app calls, handed on to blankj's utilcode.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static String getNameWithoutExtension(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(path);
    }

    public static boolean writeStream(String path, InputStream in) {
        return FileIOUtils.writeFileFromIS(path, in);
    }

    public static byte[] readBytes(InputStream in) {
        return ConvertUtils.inputStream2Bytes(in);
    }

    /**
     * Per utilcode's isSpace, this is true for null and for strings made only of whitespace.
     */
    public static boolean isBlank(String s) {
        return StringUtils.isSpace(s);
    }
}
