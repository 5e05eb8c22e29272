/*
 * Order reply: the server order id and the payment page address that PayManager opens.
 */
package com.telralia.library.dto;

public class OrderResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String order_id;
        public String pay_url;
    }
}
