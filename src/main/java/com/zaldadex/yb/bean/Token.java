/*
 * Parses the token response: a result status block plus a nested obj that carries the key and
 * secret used for request signing.
 */
package com.zaldadex.yb.bean;

/**
 * /site/token 的返回：接口签名用的 key 和 secret
 */
public class Token {
    private resultInfo result;
    private ObjBean obj;

    public resultInfo getResult() {
        return result;
    }

    public void setResult(resultInfo result) {
        this.result = result;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * key is held as a long, not a string, unlike secret.
         */
        private long key;
        private String secret;

        public long getKey() {
            return key;
        }

        public void setKey(long key) {
            this.key = key;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }
    }
}
