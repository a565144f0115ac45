package com.example.gsstuone.activity.orderModule

/**
 * 合同签名：与在线签署定金合同同一签名板（extras orderId、contract_file）
 */
class SignOneNameActivity : DepositSignNameActivity()
