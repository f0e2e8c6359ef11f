/*
 * Encrypts strings with AES into Base64 text and decrypts such text back. Both methods take the
 * full cipher transformation plus a charset that converts content, key and IV to bytes. The key
 * bytes are used directly, so they must be 16, 24 or 32 bytes long in that charset. The IV is
 * applied only when the mode contains "CBC". Decryption succeeds only with the same mode, charset,
 * key and IV used to encrypt.
 */
package com.ds.voicedoll.utils;

import com.ds.voicedoll.utils.aliutils.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * AES加密为base 64 code
     *
     * @param content     待加密的内容
     * @param charset     编码方式
     * @param mode        分组模式比如：CBC, CFB, ECB, OFB
     * @param encryptKey  加密密钥
     * @param encryptIV   偏移量
     * @return 加密后的base 64 code
     * @throws Exception
     */
    public static String aesEncrypt(String content, String charset, String mode,
                                    String encryptKey, String encryptIV) throws Exception {
        // mode is a full transformation such as "AES/CBC/PKCS5Padding". getInstance throws if the
        // provider does not support it.
        Cipher cipher = Cipher.getInstance(mode);// 创建密码器
        byte[] byteContent = content.getBytes(charset);
        byte[] enCodeFormat = encryptKey.getBytes(charset);
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");// 转换为AES专用密钥

        // Built for every mode, so encryptIV must be non-null even where it is unused. For CBC it
        // must be 16 bytes.
        IvParameterSpec iv = new IvParameterSpec(encryptIV.getBytes(charset));
        // "AES/CBC/PKCS5Padding" takes the IV branch; "AES/ECB/PKCS5Padding" takes the key-only
        // branch.
        if (mode.contains("CBC")) {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);// 初始化为加密模式的密码器
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化为加密模式的密码器
        }
        byte[] result = cipher.doFinal(byteContent);// 加密
        return Base64.encode(result);
    }

    public static String aesDecrypt(String content, String charset, String mode,
                                    String encryptKey, String encryptIV) throws Exception {


        byte[] enCodeFormat = encryptKey.getBytes(charset);
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

        Cipher cipher = Cipher.getInstance(mode);// 创建密码器

        IvParameterSpec iv = new IvParameterSpec(encryptIV.getBytes(charset));
        if (mode.contains("CBC")) {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);// 初始化为解密模式的密码器
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化为解密模式的密码器
        }

        // content must be Base64 ciphertext made with matching parameters. A wrong key usually
        // makes doFinal throw a padding error rather than return garbage.
        byte[] result = cipher.doFinal(Base64.decode(content));

        // The plaintext is decoded with the same charset that encryption used to encode it.
        return new String(result, charset); // 解密

    }
}
