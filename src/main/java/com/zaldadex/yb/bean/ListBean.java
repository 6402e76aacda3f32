/*
 * Flat holder reused for the list entries of many different responses. Each response fills only
 * the fields it sends, and every other field keeps its Java default: null for strings and lists, 0
 * for ints and false for booleans. Names shared by several lists, such as id, create_time,
 * content, img and name, are declared once, so what a value means depends on which list produced
 * the object. Setters exist only for the goods, cart, address, banner and goods-review fields and
 * for praise_num and is_praise; every other field is read through its getter alone.
 */
package com.zaldadex.yb.bean;

import java.util.List;

/**
 * Root 的 "list" 中的一项
 */
public class ListBean {
    // 商品、购物车、订单预览（shop/goodsattribute 的颜色也在这里）
    private int id;
    /**
     * An int, so a response without it leaves 0, which cannot be told apart from a real goods id
     * of 0.
     */
    private int goods_id;
    private String goods_name;
    private String goods_img;
    private String type;
    /**
     * price and union_coin are text, so arithmetic needs parsing first. Double.parseDouble throws
     * on null or non-numeric text, so an absent field fails there instead of reading as zero.
     */
    private String price;
    private String union_coin;
    /**
     * The server's quantity, as text. The int count further down is a separate field that starts
     * at 0, and neither follows the other unless code copies one into the other.
     */
    private String num;
    /**
     * Also text, and nothing in this class ties it to price times num; whatever the server sends
     * is kept as is.
     */
    private String total;
    private String shop_name;
    private String color;
    /**
     * An int here, while ObjBean declares sale_num as a String, so moving the value between the
     * two needs a conversion.
     */
    private int sale_num;
    private String inventory;
    /**
     * A text flag, unlike is_default and is_promotion, which are int flags.
     */
    private String is_shelf;
    private String share_url;

    // 商品列表（shop/goodslist）的其余字段
    private String primeval_price;
    private String carriage;
    private String delivesress;
    private String comment_count;
    private String ad;
    /**
     * An int here but a String in ObjBean, so the two are tested differently.
     */
    private int is_promotion;
    private String spec;
    private String remark;

    // 团购列表（group/grouplist）：其余字段同商品列表
    private String group_price;
    private String group_num;

    // 首页的分类行（shop/recommend）：id 是分类 id，self 是该分类下的几件商品
    private String class_name;
    /**
     * Stays null when no value is assigned, so code that iterates over a row's goods has to handle
     * null as well as an empty list.
     */
    private List<Self> self;

    // 我的分享（mine/myshare）：content、create_time 见下
    private String img1;

    // 购物车里本地用的：选中状态和数量，不来自接口
    private boolean choosed;
    /**
     * Starts at 0 and changes only through setCount; nothing in this class keeps it in step with
     * num or inventory.
     */
    private int count;

    // 收货地址（mine/addresslist）
    private String relation_name;
    private String relation_tel;
    private String address;
    /**
     * An int flag that is 0 when absent.
     */
    private int is_default;

    // 轮播图（turn/imgturn）
    private String img_url;

    // 商品评价（shop/goodsevaluate）
    private String user_name;
    /**
     * Shared by reviews, orders, posts, bills and members. It is kept as the server's text, with
     * no parsing here.
     */
    private String create_time;
    private String content;
    /**
     * An int rating that is 0 when the review carries none.
     */
    private int star;
    private String reply;

    // 订单（order/list）：id、shop_name、create_time 见上
    private String state_name;
    /**
     * Text here, while ObjBean.shop_id is an int.
     */
    private String shop_id;
    private String group_id;
    /**
     * One entry per goods line of the order. getDetail hands back this same list object, so
     * changes made to it show through this bean.
     */
    private List<DetailBean> detail;

    // 各状态的订单数（order/general、driver/general）
    private int state_count;

    // 驾校订单（driver/list）
    private int state;
    private String school_id;
    private String school_name;
    private String course_name;
    private String course_pic;
    private String pay_bank;

    // 帖子（post/list）：user_name、create_time 见上，tx 是发帖人的头像
    private String title;
    private String is_top;
    /**
     * Element i of this list carries its picture under img(i+1), so code reading the images has to
     * choose the getter by position. Index 1 needs getImg2 and index 2 needs getImg3, while the
     * other image getters of that element return null.
     */
    private List<Imgs> imgs;
    private String tx;
    /**
     * Text with a setter, so the count can be rewritten in place. Incrementing means parsing,
     * adding and setting a new string; for example, "12" becomes "13".
     */
    private String praise_num;
    private String reply_num;
    /**
     * Settable together with praise_num, so both can be changed in place on the loaded item.
     */
    private String is_praise;

    // 商品分类（shop/goodscategory）
    private String category_name;

    // 引进的商品（shop/queryrecommend）：goodsCategory 是分类名
    private String goodsCategory;
    private String brand;
    private String provider;

    // 联盟商家（seller/sellerlist）：km 是离定位的距离（公里），img 是商家图；address 见上
    private String seller_name;
    /**
     * A distance kept as text. Sorting by it needs parsing, because text order puts "10" before
     * "9".
     */
    private String km;
    /**
     * Shared by sellers, favourite goods, favourite shops and push messages; which picture it
     * holds depends on the list.
     */
    private String img;
    private String category_id;
    private String consume;
    private String receive;

    // 驾校（driver/schoollist）：latitude、longitude 是度数的字符串；school_name、address、
    // price、sale_num、share_url、course_name 见上
    private String school_logo;
    /**
     * latitude and longitude come as text. Map or distance code needs them parsed to double, and
     * parsing fails on null.
     */
    private String latitude;
    private String longitude;

    // 驾校评价（driver/commentlist）：id、school_id、user_name、star、create_time、reply 见上，
    // reply_time 至少 10 个字符（yyyy-MM-dd ...）
    private String comment;
    private String user_headimg;
    private String view_num;
    private String reply_time;

    // 收入（wallet/allincome、wallet/typeincome）：每项一个金额
    private String money_count;

    // 账单（wallet/bill、wallet/coinbill）：create_time 见上，addsub 为 "1" 是收入，其余是支出
    private String reason;
    private String addsub;
    private String money;

    // 店铺的评价（shopmanage/getexvalall）：商品、评价、回复的字段见上；order_id 是评价的订单，
    // comment_num 是该商品的评价条数
    private String order_id;
    private String comment_num;

    // 快递公司（shopmanage/expresslist）：express_name 是发货时传的值，name 是显示的名字
    private String express_name;
    /**
     * Also the member name in the company-member lists, so its meaning depends on the list.
     */
    private String name;

    // 推送消息（push/getinfo）：content、title、img 见上
    private String add_time;

    // 店铺的订单（shopmanage/order）：其余字段同订单，pay_bank 见上
    private String delivery_cost;

    // 收藏的商品（collect/collectgoodslist）：id 是商品 id，img 是商品图，is_group 为 "0" 是普通商品，
    // 其余是团购；goods_name、type、price、union_coin 见上。收藏的店铺（collect/collectshoplist）：
    // id 是店铺 id，shop_name、img 见上。收藏的帖子（post/collectionlist）同帖子
    private String is_group;

    // 公司成员（mine/diremployee、mine/allemployee）：name、create_time（加入时间）见上
    private String mobile;

    // 商品、购物车、订单预览

    public int getId() {
        // Its meaning follows the list the item came from, as noted on the fields; it is 0 when
        // the list sent no id.
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnion_coin() {
        return union_coin;
    }

    public void setUnion_coin(String union_coin) {
        this.union_coin = union_coin;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getIs_shelf() {
        return is_shelf;
    }

    public void setIs_shelf(String is_shelf) {
        this.is_shelf = is_shelf;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public boolean isChoosed() {
        // False until setChoosed is called, so every newly built item starts out unselected.
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // 收货地址

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public String getRelation_tel() {
        return relation_tel;
    }

    public void setRelation_tel(String relation_tel) {
        this.relation_tel = relation_tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    // 轮播图

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    // 商品评价

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    // 订单

    public String getState_name() {
        return state_name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public int getState_count() {
        // An int count for one order state; 0 when absent.
        return state_count;
    }

    // 驾校订单

    public int getState() {
        // The int state of a driving-school order, unlike the state_name text kept for shop
        // orders.
        return state;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_pic() {
        return course_pic;
    }

    public String getPay_bank() {
        return pay_bank;
    }

    // 商品列表

    public String getPrimeval_price() {
        return primeval_price;
    }

    public String getCarriage() {
        return carriage;
    }

    public String getDelivesress() {
        return delivesress;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getAd() {
        return ad;
    }

    public int getIs_promotion() {
        return is_promotion;
    }

    public String getSpec() {
        return spec;
    }

    public String getRemark() {
        return remark;
    }

    // 团购列表

    public String getGroup_price() {
        return group_price;
    }

    public String getGroup_num() {
        return group_num;
    }

    // 首页的分类行

    public String getClass_name() {
        return class_name;
    }

    public List<Self> getSelf() {
        // Returns the field itself, which is null when unset.
        return self;
    }

    // 我的分享

    public String getImg1() {
        return img1;
    }

    // 帖子

    public String getTitle() {
        return title;
    }

    public String getIs_top() {
        return is_top;
    }

    public List<Imgs> getImgs() {
        // Returns the stored list object, which is null when the post has no imgs value.
        return imgs;
    }

    public String getTx() {
        return tx;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        // Replaces the whole text, with no check that it is numeric.
        this.praise_num = praise_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    // 商品分类

    public String getCategory_name() {
        return category_name;
    }

    // 引进的商品

    public String getGoodsCategory() {
        return goodsCategory;
    }

    public String getBrand() {
        return brand;
    }

    public String getProvider() {
        return provider;
    }

    // 联盟商家

    public String getSeller_name() {
        return seller_name;
    }

    public String getKm() {
        return km;
    }

    public String getImg() {
        return img;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getConsume() {
        return consume;
    }

    public String getReceive() {
        return receive;
    }

    // 驾校

    public String getSchool_logo() {
        return school_logo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    // 驾校评价

    public String getComment() {
        return comment;
    }

    public String getUser_headimg() {
        return user_headimg;
    }

    public String getView_num() {
        return view_num;
    }

    public String getReply_time() {
        return reply_time;
    }

    // 收入

    public String getMoney_count() {
        return money_count;
    }

    // 账单

    public String getReason() {
        return reason;
    }

    public String getAddsub() {
        return addsub;
    }

    public String getMoney() {
        return money;
    }

    // 店铺的评价

    public String getOrder_id() {
        return order_id;
    }

    public String getComment_num() {
        return comment_num;
    }

    // 快递公司

    public String getExpress_name() {
        return express_name;
    }

    public String getName() {
        return name;
    }

    // 推送消息

    public String getAdd_time() {
        return add_time;
    }

    // 店铺的订单

    public String getDelivery_cost() {
        return delivery_cost;
    }

    // 收藏的商品

    public String getIs_group() {
        return is_group;
    }

    // 公司成员

    public String getMobile() {
        return mobile;
    }
}
