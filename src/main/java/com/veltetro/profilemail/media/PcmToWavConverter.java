/*
 * Turns a raw 16-bit PCM file into a WAV file. It writes a 44-byte RIFF header built from the
 * sample rate, the channel setting and the PCM file's size, then copies the PCM bytes after it.
 * The constructor fixes the format once, and convert can then be called for any number of file
 * pairs.
 */
package com.veltetro.profilemail.media;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class PcmToWavConverter {
    private int sampleRate;
    private int channelConfig;
    private int bufferSize;

    /**
     * audioFormat only sizes the copy buffer through the platform minimum; the header always
     * declares 16-bit samples.
     */
    public PcmToWavConverter(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;

        // 获取最小缓冲区大小
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    public void convert(String pcmFilePath, String wavFilePath) {
        // 计算WAV文件的头部信息
        long longSampleRate = sampleRate;
        // Any channel setting other than CHANNEL_IN_MONO is written as two channels.
        int channels = (channelConfig == AudioFormat.CHANNEL_IN_MONO) ? 1 : 2;
        // Bytes per second at 16 bits per sample: 48000 Hz mono gives 16 * 48000 * 1 / 8 = 96000.
        long byteRate = 16 * sampleRate * channels / 8;

        // 创建一个缓冲区来存储PCM数据
        byte[] audioData = new byte[bufferSize];

        // 从PCM文件中读取数据并写入WAV文件
        try (FileInputStream in = new FileInputStream(pcmFilePath);
             FileOutputStream out = new FileOutputStream(wavFilePath)) {

            // 写入WAV文件的头部信息
            FileChannel inChannel = in.getChannel();
            long totalAudioLen = inChannel.size();
            // The RIFF size field counts everything after its own 8 bytes: the other 36 header
            // bytes plus the audio data.
            long totalDataLen = totalAudioLen + 36;
            writeWavHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);

            // 读取PCM数据并写入WAV文件
            int read;
            // Data is copied in chunks of the constructor's buffer size, and the last chunk writes
            // only the bytes read.
            while ((read = in.read(audioData)) != -1) {
                out.write(audioData, 0, read);
            }

            in.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-byte fields are little-endian, lowest byte first, and each length keeps only its low
     * 32 bits. For 48000 Hz the sample-rate bytes are 0x80, 0xBB, 0x00, 0x00.
     */
    private void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        byte[] header = new byte[44];

        // RIFF chunk descriptor
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff);
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);

        // WAVE subchunk
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';

        // fmt subchunk
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';

        // 16 bytes for subchunk size
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;

        // audio format (PCM)
        header[20] = 1;
        header[21] = 0;

        // number of channels
        header[22] = (byte) channels;
        header[23] = 0;

        // sample rate
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);

        // byte rate
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);

        // block align
        header[32] = (byte) (2 * channels);
        header[33] = 0;

        // bits per sample
        header[34] = 16;
        header[35] = 0;

        // data subchunk
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';

        // data size
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        // write the header to the output file
        out.write(header, 0, 44);
    }

}
