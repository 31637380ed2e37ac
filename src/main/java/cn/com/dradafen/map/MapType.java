/*
 * Pairs sell and rent with the codes "i1" and "i2" through getCode().
 */
package cn.com.dradafen.map;

public enum  MapType {
    SELL("i1"),RENT("i2");

    MapType(String code){
        this.code = code;
    }


    private String code;

    public String getCode(){
        return code;
    }
}
