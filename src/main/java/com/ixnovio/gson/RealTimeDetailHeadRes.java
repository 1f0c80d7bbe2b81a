package com.ixnovio.gson;

/**
 * 详情头部应答。调用方只看应答是否为 null，头部数值取自自己的 HQData。
 */
public class RealTimeDetailHeadRes {
}
