/*
 * Produces 64-bit ids from one lazily created shared instance. Each id packs the milliseconds
 * since a fixed epoch above bit 24, then workerId shifted by 20, datacenterId shifted by 10, and a
 * 10-bit sequence that counts ids within the same millisecond. nextId is synchronized, so the
 * sequence and last timestamp stay consistent across threads. A clock that runs backwards makes it
 * throw instead of reusing earlier timestamps.
 */
package app.util;

public class IdGenerator {

    private long workerId = 1L;
    private long datacenterId;
    private long sequence = 0L;
    /**
     * 开始时间戳（2017-03-15）
     */
    private long epoch = 1489583700000L;
    /**
     * 机器id所占的位数
     */
    private long workerIdBits = 10L;
    /**
     * 数据标识id所占的位数
     */
    private long datacenterIdBits = 4L;
    private long sequenceBits;
    private long workerIdShift;
    private long datacenterIdShift;
    /**
     * 时间截向左移24位
     */
    private long timestampLeftShift;
    /**
     * 生成序列的掩码，这里为1023,
     */
    private long sequenceMask;
    /**
     * 上次生成ID的时间
     */
    private long lastTimestamp;

    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * built instance.
     */
    private static volatile IdGenerator instance;

    public static IdGenerator getInstance() {
        if (instance == null) {
            synchronized (IdGenerator.class) {
                if (instance == null) {
                    instance = new IdGenerator();
                }
            }
        }
        return instance;
    }

    public static long generateId() {
        return getInstance().nextId();
    }

    /**
     * ID生成器
     */
    private IdGenerator() {
        // With 10 sequence bits, workerIdShift is 10, datacenterIdShift is 10 + 10 = 20,
        // timestampLeftShift is 20 + 4 = 24, and the mask below is 1023, which is ten one bits.
        this.sequenceBits = 10L;

        this.workerIdShift = this.sequenceBits;
        this.datacenterIdShift = workerIdShift + workerIdBits;
        this.timestampLeftShift = datacenterIdShift + datacenterIdBits;
        //循环计数
        this.sequenceMask = -1L ^ (-1L << (int)sequenceBits);
        lastTimestamp = -1L;
    }

    /**
     * 生成id
     *
     * @return long id
     */
    public synchronized long nextId() {
        // 当前时间
        long timestamp = currentTime();
        //判断时钟是否倒退，倒退就抛出异常
        if (timestamp < lastTimestamp) {
            throw new RuntimeException(
                    String.format("Clock moved backwards.  Refusing to generate id for %d milliseconds",
                            lastTimestamp - timestamp));
        }

        //是否在同一毫秒中生成的
        if (lastTimestamp == timestamp) {
            //sequence加1，超过sequenceMask后重新计数
            sequence = (sequence + 1) & sequenceMask;
            //如果对1024取模结果为0，代表超过sequenceMask,需要阻塞到下毫秒
            if (sequence == 0) {
                // All 1024 sequence values for this millisecond are used up, so it spins until the
                // clock advances, and the id takes sequence 0 of the new millisecond.
                timestamp = waitNextMillis(lastTimestamp);
            }
        } else {
            sequence = 0L;
        }
        //循环上一次时间戳
        lastTimestamp = timestamp;


        // Example: 1000 ms after epoch with workerId 1, datacenterId 0 and sequence 3 gives
        // 1000<<24 | 1<<20 | 3 = 16777216000 + 1048576 + 3 = 16778264579.
        return (timestamp - epoch) << timestampLeftShift |
                workerId << datacenterIdShift |
                datacenterId << workerIdShift |
                sequence;
    }

    /**
     * This is the overridable time source; waitNextMillis also reads it, so a subclass can supply
     * a controlled clock.
     */
    protected long currentTime() {
        return System.currentTimeMillis();
    }

    // 阻塞到下一个毫秒，直到获取新的时间戳
    protected long waitNextMillis(long lastTimestamp) {
        long timestamp = currentTime();
        while (timestamp <= lastTimestamp) {
            timestamp = currentTime();
        }
        return timestamp;
    }
}
