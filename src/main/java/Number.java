/**
 * Holds one grid tile: its top-left canvas position, its square side of 200 pixels, its digit, and
 * whether it is selected.
 */
class Number {
    public double x;
    public double y;
    public int size;
    public int num; //現在の値
    public boolean click = false; //クリックの判定

    Number(double x, double y, int num){
        this.x = x;
        this.y = y;
        this.num = num;
        this.size = 200;
    }
}
