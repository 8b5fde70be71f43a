package com.prinerex.bean;

/**
 *参加活动返回 
{
    "acty_id": 1,  //活动id
    "state": "0"  //参赛结果 -2 活动已删除-1活动结束0加入成功1内部错误2已加入过3写的字贴不存在
}
 */
public class EventForTake {

	/**
	 * state stays a string, so negative codes such as "-2" are compared as text.
	 */
	public int acty_id;
	public String state;
	public String acty_mark;
	public String acty_rule;
}
