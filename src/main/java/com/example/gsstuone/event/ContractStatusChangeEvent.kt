package com.example.gsstuone.event

/*
* 合同签订状态改变通知
*
* */
class ContractStatusChangeEvent
