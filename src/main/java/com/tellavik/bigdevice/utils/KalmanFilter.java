/*
 * Fuses a gyroscope Z rate and a magnetometer yaw, both in radians, into a heading with a
 * two-state Kalman filter: state[0] is the angle and state[1] the gyro bias. Each filter call
 * smooths the rate, predicts over the time elapsed by System.nanoTime, and then corrects against
 * the magnetometer only when its yaw moved less than a threshold since the previous call. State,
 * covariance and timestamps persist between calls, so one instance serves one sensor stream fed in
 * time order.
 */
package com.tellavik.bigdevice.utils;

public class KalmanFilter
{
    private float[] state = new float[2];
    private float[][] P = {{1.0f, 0}, {0, 1.0f}}; // 初始协方差矩阵
    private final float[][] Q = {{0.001f, 0}, {0, 0.003f}}; // 过程噪声
    private final float R = 1.0f; // 测量噪声
    /**
     * 0 means no call has run yet, so the first call skips prediction.
     */
    private long lastTimestamp = 0;

    // 指数平滑相关变量
    private float lastMagYaw = 0.0f;
    private float smoothGyroZ = 0.0f; // 初始平滑值（可根据传感器精度调整）
    public KalmanFilter() {}

    // 角度差归一化（处理跨±180度问题）
    private float angleDifference(float a, float b)
    {
        return normalizeAngle(a - b);
    }

    // 卡尔曼预测与更新
    public float[] filter(float[] sensorData)
    {
        // sensorData must hold at least two values: the rate first, then the yaw.
        float gyroZ = sensorData[0]; // 原始陀螺仪Z轴角速度（rad/s）
        float rawMagYaw = sensorData[1]; // 原始航向（rad）
        float magYaw = normalizeAngle(rawMagYaw); // 归一化角度
        // ---------------------------
        // 1. 指数平滑处理陀螺仪数据
        // ---------------------------
        float alpha = 0.3f; // 平滑系数（可调参，0~1）
        // With alpha 0.3, a previous value of 0 and a new reading of 1.0 give 0.3.
        smoothGyroZ = lowPassFilter(gyroZ, smoothGyroZ, alpha); // 计算平滑后的角速度

        // ---------------------------
        // 2. 卡尔曼预测阶段（使用平滑后的角速度）
        // ---------------------------
        long currentTime = System.nanoTime();
        float deltaT = lastTimestamp == 0 ? 0 : (currentTime - lastTimestamp) * 1e-9f;
        lastTimestamp = currentTime;
        // Prediction runs only for gaps strictly between 0 and 0.1 s, so the first call or a long
        // pause never integrates a stale rate; the timestamp still advances.
        if (deltaT>0&&deltaT<0.1f)
        {
            // 状态转移矩阵
            final float[][] F = {{1, -deltaT}, {0, 1}};
            // 预测状态：角度 = 上一次角度 + (平滑后的角速度 - 陀螺仪偏差) * deltaT
            state[0] = normalizeAngle(state[0] + (smoothGyroZ - state[1]) * deltaT);
            state[1] = state[1]; // 偏差假设不变（可改进为随机游走）

            // 预测协方差：P = F*P*F^T + Q
            float[][] FP = new float[2][2];
            // FP = F·P.
            FP[0][0] = F[0][0] * P[0][0] + F[0][1] * P[1][0];
            FP[0][1] = F[0][0] * P[0][1] + F[0][1] * P[1][1];
            FP[1][0] = F[1][0] * P[0][0] + F[1][1] * P[1][0];
            FP[1][1] = F[1][0] * P[0][1] + F[1][1] * P[1][1];

            float[][] PPredicted = new float[2][2];
            // Multiplying by F[1][k] and F[0][k] this way gives FP·Fᵀ, which completes F·P·Fᵀ.
            PPredicted[0][0] = FP[0][0] * F[0][0] + FP[0][1] * F[0][1];
            PPredicted[0][1] = FP[0][0] * F[1][0] + FP[0][1] * F[1][1];
            PPredicted[1][0] = FP[1][0] * F[0][0] + FP[1][1] * F[0][1];
            PPredicted[1][1] = FP[1][0] * F[1][0] + FP[1][1] * F[1][1];

            P[0][0] = PPredicted[0][0] + Q[0][0];
            P[0][1] = PPredicted[0][1];
            P[1][0] = PPredicted[1][0];
            P[1][1] = PPredicted[1][1] + Q[1][1];
        }

        // ---------------------------
        // 3. 卡尔曼更新阶段（融合地磁角）
        // ---------------------------
        // 计算角度差（处理跨±180度的情况）
        float diff = angleDifference(magYaw, lastMagYaw);
        // The gate compares the magnetometer with its own previous reading, not with the estimate,
        // so a sudden jump in the yaw skips the update.
        float absDiff = Math.abs(diff);

        // 动态阈值：结合预测角度的不确定性
        float predictedStd = (float) Math.sqrt(P[0][0]); // 预测角度的标准差（弧度）
        // With P00 = 1 the threshold is 0.3·1 + 0.2 = 0.5 rad.
        float dynamicThreshold = predictedStd * 0.3f + 0.2f; // 动态阈值（可调整系数）

        if (absDiff < dynamicThreshold) {
            // The residual is wrapped, so an estimate near +π and a reading near −π give a small
            // residual.
            float residual = angleDifference(magYaw, state[0]); // 测量残差

            // 自适应测量噪声：随角度差与阈值之比变化
            float dynamicR = R / (1 - (1 - absDiff / dynamicThreshold) * 0.95f);

            // 计算卡尔曼增益：K = P[:,0] / (P[0][0] + R)（仅对角度维度）
            float[] K2 = new float[2];
            // dynamicR is 20·R when absDiff is 0 and falls toward R as absDiff nears the
            // threshold: absDiff 0.25 with threshold 0.5 gives 1/(1−0.475) ≈ 1.90, so with P00 = 1
            // the angle gain is 1/2.90 ≈ 0.34.
            float denominator = P[0][0] + dynamicR;
            K2[0] = P[0][0] / denominator; // 角度增益
            K2[1] = P[1][0] / denominator; // 偏差增益

            float k1 = K2[0];
            float k2 = K2[1];

            // 协方差更新：P = P - K * P
            float newP00 = (1 - k1) * P[0][0];
            float newP01 = (1 - k1) * P[0][1];
            float newP10 = P[1][0] - k2 * P[0][0];
            float newP11 = P[1][1] - k2 * P[0][1];

            // 更新协方差矩阵，添加衰减因子
            float decayFactor = 0.95f;
            // Every accepted update shrinks the covariance by a further 5%.
            newP00 *= decayFactor;
            newP01 *= decayFactor;
            newP10 *= decayFactor;
            newP11 *= decayFactor;

            // 状态更新（修正角度）
            state[0] = normalizeAngle(state[0] + K2[0] * residual);
            state[1] = state[1] + K2[1] * residual;

            P[0][0] = newP00;
            P[0][1] = newP01;
            P[1][0] = newP10;
            P[1][1] = newP11;
        }
        // 记录本次输入（用于下次比较）
        lastMagYaw = magYaw;
        // A new array is returned, with the angle at index 0 and again at index 2; lastMagYaw
        // above is stored whether or not the update ran.
        return new float[]{state[0], state[1], state[0]};
    }

    // 一阶低通滤波（指数平滑）
    private float lowPassFilter(float newValue, float lastFilteredValue, float alpha) {
        return lastFilteredValue + alpha * (newValue - lastFilteredValue);
    }

    // 数值归一化到[-PI, PI)
    private float normalizeAngle(float angle) {
        // Java's % keeps the sign, so negative values are shifted up: −4 gives −0.858, then 5.425,
        // then 2.283.
        double shifted = (angle + Math.PI) % (2 * Math.PI);
        if (shifted < 0) {
            shifted += 2 * Math.PI;
        }
        return (float) (shifted - Math.PI);
    }

}
