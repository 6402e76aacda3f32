/*
 * Holds the login reply and, for WeChat login, the WeChat profile in the same object. The
 * top-level string fields carry the WeChat data, while result and obj follow the app's common
 * reply shape. Every WeChat field is a string, including expires_in, so any numeric use needs
 * parsing first. Parsing fills only the fields the JSON has; the others stay null, and obj's id
 * stays 0.
 */
package com.zaldadex.yb.bean;

/**
 * 登录返回的用户信息；微信登录时也用它存放微信返回的资料
 */
public class UserInfo {
    // 微信资料
    private String unionid;
    private String province;
    private String gender;
    private String expires_in;
    private String nickname;
    private String openid;
    private String refresh_token;
    private String language;
    private String headimgurl;
    private String access_token;
    private String country;
    private String city;
    /**
     * Unlike the fields above, result and obj use the same status block and object layout that
     * Root uses.
     */
    private resultInfo result;
    private ObjBean obj;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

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

    /**
     * The app's own user record from the login reply. It is a separate type from the shared
     * bean.ObjBean that Root uses, and the names differ (headimg here, getHead_img there), so the
     * two are not interchangeable.
     */
    public static class ObjBean {
        /**
         * id is an int, so a missing id reads as 0 rather than null.
         */
        private int id;
        private String name;
        private String headimg;
        private String url;
        /**
         * is_wx, is_ali and register_type are plain strings, and this class checks none of their
         * values.
         */
        private String is_wx;
        private String is_ali;
        private String register_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIs_wx() {
            return is_wx;
        }

        public void setIs_wx(String is_wx) {
            this.is_wx = is_wx;
        }

        public String getIs_ali() {
            return is_ali;
        }

        public void setIs_ali(String is_ali) {
            this.is_ali = is_ali;
        }

        public String getRegister_type() {
            return register_type;
        }

        public void setRegister_type(String register_type) {
            this.register_type = register_type;
        }
    }
}
