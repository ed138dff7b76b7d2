package jd.cdyjy.mommywant.http.entity;

/**
 * 地区库存实体信息
 */
public class EntityAreaStockState {

}
