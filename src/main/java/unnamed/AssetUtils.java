/*
 * Reads and copies files packaged in the app's assets through the context held by ContextHolder.
 * Text reading loads all bytes of one asset and decodes them with a named charset or the platform
 * default. Copying walks an asset folder recursively and writes each leaf file with FileUtils.
 * Failures are printed and returned as an empty string or false rather than thrown.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 操作 Asset 的工具类
 */
public final class AssetUtils {

    /**
     * 读取 Asset 下面 Text 文件
     *
     * @param path 文件路径
     */
    public static String readAssetText(String path) {
        // Passes a null charset, so the bytes are decoded with the platform default charset.
        return readAssetText(path, null);
    }

    /**
     * 复制 Asset 文件
     *
     * @param fromAsset 文件来源，可以是文件/文件夹
     * @param toPath    文件去处，可以是文件/文件夹
     */
    public static boolean copyAssets(String fromAsset, String toPath) {

        boolean result = true;

        try {

            // list gives the children of an asset folder; a null or empty result is treated as a
            // single file to copy.
            String[] subFiles = ContextHolder.getContext().getAssets().list(fromAsset);

            if (subFiles == null || subFiles.length <= 0) {

                InputStream inputStream = ContextHolder.getContext().getAssets().open(fromAsset);

                result = FileUtils.writeStream(toPath, inputStream);
            } else {

                for (String file : subFiles) {

                    // The &= keeps false once any child copy fails but still copies every
                    // remaining child; for example true, false, true ends as false.
                    result &= copyAssets(fromAsset + '/' + file, toPath + '/' + file);
                }
            }

        } catch (IOException ex) {

            ex.printStackTrace();

            result = false;
        }

        return result;
    }

    /**
     * 读取 Asset 下面 Text 文件
     *
     * @param path        文件路径
     * @param charsetName 字符编码
     */
    public static String readAssetText(String path, String charsetName) {

        try {

            byte[] buffer = FileUtils.readBytes(ContextHolder.getContext().getAssets().open(path));

            // A null byte array from readBytes yields an empty string, the same as a read failure.
            if (buffer == null) {

                return "";
            }

            if (FileUtils.isBlank(charsetName)) {

                return new String(buffer);
            }

            try {

                return new String(buffer, charsetName);
            } catch (UnsupportedEncodingException ex) {

                ex.printStackTrace();

                return "";
            }
        } catch (IOException ex) {

            ex.printStackTrace();

            return "";
        }
    }

    /**
     * getIdentifier returns 0 when no id resource with this name exists in the app package.
     */
    public static int getIdByName(String name) {
        return ContextHolder.getContext().getResources().getIdentifier(
                name, "id", ContextHolder.getContext().getPackageName());
    }
}
