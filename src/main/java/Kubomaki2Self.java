/**
 * プレイヤーオブジェクトです。
 * 原点を中心とした3D空間を移動します。
 */
public class Kubomaki2Self {

    // 自機座標
    double posx,posy,posz;

    // 自機の角度・原点からの距離
    double angle,radius;

    // 回転・上下・前後の移動速度
    double left_right,up_down,ahead_back;

    // 空気抵抗値
    double air_resist;

    // 重力値
    double gravity;

    /**
     * Starting reserve and upper cap for power in setPower; checkPower also divides by it to get a
     * percentage.
     */
    int power_max;// 能力最大値
    double power;// 能力残量
    /**
     * Power cost per unit of power_out; setSpeed also needs at least this much power before it
     * accepts any input.
     */
    int power_use;// 能力消費
    int power_times;// 球ごとの回数
    /**
     * Running total of actions. It is reset only by the constructor and returnHome, and setPower
     * subtracts the whole accumulated total times power_use on every call.
     */
    int power_out;// 消費合計
    int power_dist;// 能力補給範囲
    int power_in_max;// 能力補給量の最大
    /**
     * Refill fraction from 0 to 1, recomputed by setPower from the distance to the origin.
     */
    double power_in;
    int power_limit;// 警告の閾値（％）

    boolean ball_red,ball_green,ball_blue;// 球所持
    /**
     * Number of composed balls; setStore stops absorbing once this reaches 4.
     */
    int ball_all;// 混成球の数

    // 操作のステップ
    double step;// 速度増減
    double limit;// 速度限界

    public Kubomaki2Self(Kubomaki2Data data){

        // 各種値を設定
        step = data.speedChange;
        limit = data.speedLimit;
        // The data values are in hundredths, so an airResist of 5 gives 0.05 of speed lost per
        // frame.
        air_resist = data.airResist / 100.0;
        gravity = data.gravity / 100.0;

        power_max = data.powerMax;
        power_use = data.powerOutSpeedChange;
        power_times = data.powerOutColorballAbsorb;
        power_in_max = data.powerInMax;
        power_dist = data.powerInDist;
        power_limit = data.powerAlert;

        posx = 0;
        posy = 0;
        posz = 0;
        angle = 0;
        radius = 0;

        left_right = 0;
        up_down = 0;
        ahead_back = 0;

        power = power_max;
        power_out = 0;
        power_in = 1;

        ball_red = false;
        ball_green = false;
        ball_blue = false;
        ball_all = 0;
    }

    // 惑星を離れます
    public void leave(Kubomaki2Balls balls){

        // 恒星から抜け気味に
        posx = balls.ball_space / 2;
        // Starts moving forward at full speed away from the origin.
        ahead_back = limit;
    }

    // 恒星に戻ります
    public void returnHome(){

        // 位置を初期化
        posx = 0;
        posy = 0;
        posz = 0;
        angle = 0;
        radius = 0;

        left_right = 0;
        up_down = 0;
        ahead_back = 0;

        // 各数値を初期化
        power = power_max;
        power_out = 0;
        power_in = 1;
        ball_all = 0;
    }

    // 球取得
    public void setStore(Kubomaki2Balls balls, Kubomaki2Sound sounds){

        // 能力使用
        if(power < power_use*power_times){
            return;
        }
        power_out += power_times;

        // 目一杯ならやめる
        if(4 <= ball_all){
            return;
        }

        // 近くの球の色で所持状態を更新
        switch(balls.nearColor()){

        // 赤球を所持
        case Kubomaki2Balls.RED:
            if(ball_red==false){
                sounds.playSE(sounds.SE_ABSORB);
                ball_red = true;
                balls.deleteNear();
            }else{
                // A colour already held is not taken again, and the ball stays in place.
                return;
            }
            break;

        // 緑球を所持
        case Kubomaki2Balls.GREEN:
            if(ball_green==false){
                sounds.playSE(sounds.SE_ABSORB);
                ball_green = true;
                balls.deleteNear();
            }else{
                return;
            }
            break;

        // 青球を所持
        case Kubomaki2Balls.BLUE:
            if(ball_blue==false){
                sounds.playSE(sounds.SE_ABSORB);
                ball_blue = true;
                balls.deleteNear();
            }else{
                return;
            }
            break;
        }

        // 赤緑青球を所持なら混成
        if(ball_red && ball_green && ball_blue){
            ball_all++;
            ball_red = ball_green = ball_blue = false;
            sounds.playSE(sounds.SE_COMPOSE);
        }
    }

    // 速度変更
    public void setSpeed(boolean turn_right, boolean turn_left, boolean go_ahead, boolean go_back, boolean go_up, boolean go_down){

        // 能力不足なら抵抗と重力のみ
        if(power < power_use){
            if(0 < left_right){ left_right -= air_resist; }else{ left_right += air_resist; }
            if(0 < ahead_back){ ahead_back -= air_resist; }else{ ahead_back += air_resist; }
            up_down -= gravity;
            return;
        }

        // 左右回転
        if(turn_right){
            left_right -= step;
            power_out++;
        }
        if(turn_left){
            left_right += step;
            power_out++;
        }
        // A speed above the limit is clamped, and resistance is skipped for that frame. With a
        // limit of 10, a step of 1 and resistance of 0.05, a speed of 9.5 with a left turn becomes
        // 10.5 and is clamped to 10; the next frame with no input gives 9.95.
        if(0<left_right){
            if(limit<left_right){
                left_right = limit;
            }else{
                left_right -= air_resist;
            }
        }else{
            if(left_right<-limit){
                left_right = -limit;
            }else{
                left_right += air_resist;
            }
        }

        // 前後移動
        if(go_ahead){
            ahead_back += step;
            power_out++;
        }
        if(go_back){
            ahead_back -= step;
            power_out++;
        }
        if(0<ahead_back){
            if(limit<ahead_back){
                ahead_back = limit;
            }else{
                ahead_back -= air_resist;
            }
        }else{
            if(ahead_back<-limit){
                ahead_back = -limit;
            }else{
                ahead_back += air_resist;
            }
        }

        // 上下移動
        up_down -= gravity;
        if(go_up){
            up_down += step;
            power_out++;
        }
        if(go_down){
            up_down -= step;
            power_out++;
        }
        if(limit<Math.abs(up_down)){
            if(0<up_down){
                up_down = limit;
            }else{
                up_down = -limit;
            }
        }
    }

    // 自機位置
    public void setPosition(){

        // 角度計算
        angle += left_right;
        // The angle is in degrees and wraps once into about -180 to 180, so 179 plus 5 gives -176.
        // One wrap is enough while each turn is under 360 degrees.
        if(180<Math.abs(angle)){
            if(0<angle){ angle -= 360; }else{ angle += 360; }
        }

        // 上下移動
        posz += up_down;

        // 前後移動
        posx += ahead_back * Math.cos(angle * Math.PI / 180);
        posy += ahead_back * Math.sin(angle * Math.PI / 180);

        // 原点からの距離
        radius = Math.sqrt(posx * posx + posy * posy + posz * posz);
    }

    /**
     * Charges all accumulated actions, then refills in proportion to nearness. With a power_dist
     * of 100 and a radius of 25, power_in is 0.75, so 0.75 times power_in_max is added. The result
     * is kept between 0 and power_max.
     */
    public void setPower(){

        power -= power_out*power_use;
        if(power_dist>radius){

            // 原点で1、power_distで0
            power_in = (power_dist-radius)/power_dist;
            power += power_in*power_in_max;
        }else{

            // 範囲外
            power_in = 0;
        }
        if(power>power_max){

            // 0からpower_maxの範囲に収める
            power = power_max;
        }else if(0>power){
            power = 0;
        }
    }

    public boolean checkPower(){

        // 残量の割合が警告値を上回ればtrue
        if(100*power/power_max > power_limit){
            return true;
        }else{
            return false;
        }
    }
}
