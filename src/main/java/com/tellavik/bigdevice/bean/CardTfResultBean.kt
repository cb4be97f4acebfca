/*
 * Response shape for a card query: a code and message, plus an optional DataDTO with the card's
 * msisdn, iccid, state, dates and numeric data usage.
 */
package com.tellavik.bigdevice.bean

class CardTfResultBean {
    var code: String = ""
    var message: String = ""
    var data: DataDTO? = null

    class DataDTO {
        var msisdn: String = ""
        var iccid: String = ""
        var cardState: String = ""
        var activeTime: String = ""
        var expireTime: String = ""
        var availableData: Double = 0.0
        var voiceState: Int = 0
        var usedData: Double = 0.0
        var flowState: Int = 0
        var spCode: String = ""
    }
}
