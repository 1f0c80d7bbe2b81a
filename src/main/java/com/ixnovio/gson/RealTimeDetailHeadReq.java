package com.ixnovio.gson;

/**
 * 详情头部（昨收、今开、最高、最低）请求，action 为 "Com_YesterdayAndToday"；字段与 RealTimeReq 相同。
 */
public class RealTimeDetailHeadReq extends RealTimeReq {
}
