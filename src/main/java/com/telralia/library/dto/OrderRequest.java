/*
 * Order creation parameters: the caller's order id, order name, product label, the paying role's
 * details and the amount, sent with the session access token and a time value. Every field is a
 * String, although PayManager receives level, amount, balance, power and VIP level as ints.
 */
package com.telralia.library.dto;

public class OrderRequest extends BaseRequest {
    private String access_token;
    private String time;
    /**
     * The caller's own order id, separate from the server order_id that OrderResponse returns.
     */
    private String cp_order_id;
    private String order_name;
    private String product_label;
    private String role_id;
    private String role_name;
    private String level;
    /**
     * A String here, while PayManager hands createOrderRequest an int amount, and the same int
     * goes unchanged to a channel's pay.
     */
    private String amount;
    private String server_no;
    private String server_name;
    private String balance;
    private String power;
    private String vip_level;
    private String ext;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setProduct_label(String product_label) {
        this.product_label = product_label;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setServer_no(String server_no) {
        this.server_no = server_no;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
