/*
 * Maps a service type to a fixed triple: package name, service class name and the expected MD5 of
 * the signing public key, the value hasLegalPublicKey compares against.
 */
package com.garvotor.outsdk;

public final class ServiceConfigs {

    /**
     * 获取账号服务配置
     * 
     * @param serveiceType
     *            0为accountcenter，1为appstore
     * @return 包名、服务类名、签名公钥MD5；未知类型返回null
     */
    public static String[] getServiceConfig(int serveiceType) {
        // Types 0 and 1 share the service class but differ in package and expected key; any other
        // type gives null, so callers must check before indexing.
        String[] result = null;
        switch (serveiceType) {
            case 0:
                result = new String[3];
                result[0] = "com.qihoo.accountcenter";// 账号服务包名
                result[1] = "com.qihoo.accountcenter.service.AccountService";// 账号服务ComponentName
                result[2] = "8340F3227AC666C19BDEF86BA1EDE666";// 账号服务签名
                break;
            case 1:
                result = new String[3];
                result[0] = "com.qihoo.appstore";// 账号服务包名
                result[1] = "com.qihoo.accountcenter.service.AccountService";// 账号服务ComponentName
                result[2] = "63B1A5BBD1D766E79B878389DCC8355A";// 账号服务签名
                break;

            default:
                break;
        }
        return result;
    }
}
