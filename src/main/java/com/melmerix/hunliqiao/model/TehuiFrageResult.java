package com.melmerix.hunliqiao.model;

import java.util.List;

/**
 * 特惠订阅的筛选 对应数据 如下图
 *    {
 "Data": [
 {
 "FrageId": "",                	String	【筛选】ID
 "FrageName": "",              	String	【筛选】名称
 "FrageType": ""               	int	【筛选】分类（0红色球,1价格,2区域,3购房要求,4购车要求,5时间选择）
 "Sub": [{              数组	【子级】类型
 "Name": "",               	String	【筛选】名称
 "Id": ""                  	String	【筛选】编号
 }
 ]
 }
 ],
 "Message": (resultcode),
 "iTotalCount": ""                Int 	【总页数】}
 */

public class TehuiFrageResult {

    private ResultCode Message;
    /**
     * The class comment gives this as the total page count, not the Data size. It reads 0 when
     * absent.
     */
    private int iTotalCount;
    /**
     * There is no setter or initialiser, so this is null, not empty, until filled.
     */
    private List<ResultForTehuiFrage> Data ;

    public ResultCode getMessage() {
        return Message;
    }

    public int getiTotalCount() {
        return iTotalCount;
    }

    public List<ResultForTehuiFrage> getData() {
        return Data;
    }
}
