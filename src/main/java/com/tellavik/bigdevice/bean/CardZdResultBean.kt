package com.tellavik.bigdevice.bean

class CardZdResultBean {
    /**
     * Int fields default to 0, so a missing value reads the same as a real zero.
     */
    var balanceamount = 0
    var cardmsg // 通信卡卡内信息
            : CardmsgDTO? = null
    var resultcode // 返回码
            : String? = null
    var resultmsg // 返回描述
            : String? = null
    /**
     * Null by default, so check it before iterating.
     */
    var packagemsg: List<PackagemsgDTO>? =
        null //总的流量包

    class CardmsgDTO {
        /**
         * The codes are zero-padded text such as "01" and "00", so compare them as strings, not
         * numbers.
         */
        var activestatus //是否开机 开机状态（激活）：01
        // 开机状态（待激活）：02
        // 开机状态（已停机）：03
        // 开机状态（未激活）：04
        // 注销：10
        // 未开机：00
            : String? = null
        var operatortypecode //运营商：
            : String? = null
        var peractivationdate //实名时间
            : String? = null
        var silentdateendtime //静默截止时间
            : String? = null
        var saledate //激活时间
            : String? = null
        var iccid: String? = null
        var operatortype //运营商 ：移动OTA：1
        // 测试：2
        // 移动：3
        // 移动荷兰通道：4
        // 电信国内通道：5
        // 电信国际通道：6
        // 电信移动：7
            : String? = null
        var imsi: String? = null
        var activationdate //激活时间
            : String? = null
        var poolno //批次
            : String? = null
        var status //卡状态 :
        // 初化：0
        // 默认：6
        // 激活：2
        // 实名：5
        // 等待激活：1  3（添加静默成功后-实名成功前状态）
        // 停机：3
        // 销卡：4
            : String? = null
        var cardno //通信卡号
            : String? = null
        var validdate //odisi过期时间
            : String? = null
        /**
         * For example, 1234 here is 12.34 in the main unit.
         */
        var cardaccount //卡内余额 ,单位分
            = 0
    }
    class PackagemsgDTO {
        var enabletime //生效时间
            : String? = null
        var ptype //套餐类型: 通用流量包
            : String? = null
        var total //套餐总量
            = 0
        var failuretime //失效时间
            : String? = null
        var used //已使用流量
            = 0
        var allowance //剩余流量
            = 0
    }
}
