/*
 * Runs a dedicated receive loop that pulls video frames from an AV channel through
 * AVAPIs.avRecvFrameData2 and appends accepted frames to the channel's VideoFrameQueue. The thread
 * first polls until the camera session id and the AV index are both non-negative. It then
 * optionally clears the device-side video buffer and queues a start command, and keeps receiving
 * until stopThread clears the running flag. About once a second it pushes bitrate, FPS and frame
 * counts to the camera's listeners and zeroes the channel's per-second counters, and every ten
 * seconds it logs an average FPS. A shared lock lets stopThread wake the thread out of its timed
 * waits early.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.utils.LogUtils;

public class VideoRecvThread extends Thread {
   private final String debugTag = "Debug_ThreadRecvVideo" + VideoRecvThread.class.getSimpleName();
   private final String logTag = "IOTCamera_ThreadRecvVideo";
   /**
    * Guards no data; it exists only so the receive loop can do timed waits that stopThread can cut
    * short with notify.
    */
   private final Object lock = new Object();
   private int bufferSize = 0;
   private AVChannel avChannel = null;
   /**
    * Volatile because stopThread writes it on the caller's thread while run reads it on this one;
    * each loop pass checks it first.
    */
   private volatile boolean running = true;
   private boolean clearVideoBuf = false;
   /**
    * When true, successfully received non-I frames are reported as dropped through the
    * decode-result listeners instead of being copied and queued.
    */
   private boolean needParseIFrame = false;
   private boolean sendStartCommand = false;
   private Camera camera = null;

   public VideoRecvThread(AVChannel avChannel, boolean clearVideoBuf, boolean sendStartCommand, Camera camera) {
      this.avChannel = avChannel;
      // The queue capacity of 1500 is set in the constructor, so it is in place before run starts
      // filling the queue.
      this.avChannel.VideoFrameQueue.setMaxSize(1500);
      this.clearVideoBuf = clearVideoBuf;
      this.sendStartCommand = sendStartCommand;
      this.camera = camera;
      this.bufferSize = 3145728;
   }

   /**
    * Clears running before anything else so the loop exits on its next check. The stop command
    * (type 767, which the log names as IOTYPE_USER_IPCAM_STOP) is sent only when the caller asks
    * and both the session id and the AV index are valid. If the direct send returns a negative
    * code, the same content is handed to the channel's IOCtrl queue instead.
    */
   public void stopThread(boolean sendStopCommand) {
      this.running = false;
      if(this.camera.getSid() >= 0 && this.avChannel.getAVIndex() >= 0 && sendStopCommand) {
         byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.avChannel.getChannel());
         int ret = AVAPIs.avSendIOCtrl(this.avChannel.getAVIndex(), 767, content, content.length);
         LogUtils.I("IOTCamera_ThreadRecvVideo", "stopThread--Send \'IOTYPE_USER_IPCAM_STOP\' command. r--0x2ff-- ret:" + ret);
         if(ret < 0 && this.avChannel.getIOCtrlQueue() != null) {
            this.avChannel.getIOCtrlQueue().enqueue(this.avChannel.getAVIndex(), 767, content);
         }
      }

      // Wakes the receive thread if it is blocked in one of its lock.wait calls, so it rechecks
      // running without sitting out the timeout.
      synchronized(this.lock) {
         this.lock.notify();
      }
   }

   @Override
   public void run() {
      if(this.camera == null) {
         LogUtils.E("IOTCamera_ThreadRecvVideo", "===ThreadRecvVideo mCamera==null exit===");
         return;
      }
      if(this.avChannel == null) {
         LogUtils.E("IOTCamera_ThreadRecvVideo", "===ThreadRecvVideo mAVChannel==null exit===");
         return;
      }

      LogUtils.I("IOTCamera_ThreadRecvVideo", "===ThreadRecvVideo start=== channel = " + this.avChannel.getChannel());
      try {
         System.gc();

         // wait until the session and the AV channel are ready
         while(this.running && (this.camera.getSid() < 0 || this.avChannel.getAVIndex() < 0)) {
            try {
               synchronized(this.lock) {
                  this.lock.wait(100L);
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }

         if(this.avChannel != null) {
            this.avChannel.VideoBPS = 0;
         }

         // frameBuf receives the raw frame and frameInfo its 24-byte header. The one-element int
         // arrays are out-parameters that avRecvFrameData2 fills with sizes and the frame index.
         byte[] frameBuf = new byte[16384000];
         byte[] frameInfo = new byte[24];
         int[] frameIndex = new int[1];
         long lastInfoTime = System.currentTimeMillis();
         long lastFlowInfoTime = System.currentTimeMillis();
         this.camera.setVideoFrameCount(0);
         long lastStatTime = System.currentTimeMillis();
         int[] actualFrameSize = new int[1];
         int[] expectedFrameSize = new int[1];
         int[] frameInfoSize = new int[1];
         // The wait loop above can also end because running went false with ids still invalid, so
         // the buffer is cleaned only for a valid channel and only when the constructor flag asked
         // for it.
         if(this.camera.getSid() >= 0 && this.avChannel.getAVIndex() >= 0 && this.clearVideoBuf) {
            AVAPIs.avClientCleanVideoBuf(this.avChannel.getAVIndex());
         }

         // Drops any frames left from an earlier run so the consumer never sees stale video.
         this.avChannel.VideoFrameQueue.removeAll();
         LogUtils.I("IOTCamera_ThreadRecvVideo", "bIsRunning = " + this.running + ", channel = " + this.avChannel.getChannel() + ", sid = " + this.camera.getSid() + ", avIndex = " + this.avChannel.getAVIndex());
         // The start command (type 511, logged as IOTYPE_USER_IPCAM_START) goes through the IOCtrl
         // queue rather than a direct send. It is skipped if the thread was stopped while waiting.
         if(this.running && this.camera.getSid() >= 0 && this.avChannel.getAVIndex() >= 0 && this.sendStartCommand) {
            LogUtils.I("IOTCamera_ThreadRecvVideo", "Send \'IOTYPE_USER_IPCAM_START\' command.");
            this.camera.setVideoStartTime(System.currentTimeMillis());
            if(this.avChannel.getIOCtrlQueue() != null) {
               this.avChannel.getIOCtrlQueue().enqueue(this.avChannel.getAVIndex(), 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.avChannel.getChannel()));
            }

            LogUtils.I("IOTCamera_ThreadRecvVideo", "Send \'IOTYPE_USER_IPCAM_START\' command.(Done)   sid = " + this.camera.getSid() + ", avIndex = " + this.avChannel.getAVIndex());
         }

         this.avChannel.videoFrmCount = 0;
         byte onlineNum = 0;
         int frameCount = 0;
         int flowFrameCount = 0;
         int flowFrameSize = 0;
         int incompleteCount = 0;
         int flowDataSize = 0;
         // Because of this starting value, a non-I frame passes the continuity check only if its
         // index is 268435456. Otherwise the first frame queued must be an I-frame.
         long lastFrameNo = 268435455L;
         int lastValidCount = 0;

         // The loop ends only through the running check below or an exception caught at the bottom
         // of run.
         while(true) {
            if(!this.running) {
               this.avChannel.VideoFrameQueue.removeAll();
               LogUtils.I("IOTCamera_ThreadRecvVideo", "===ThreadRecvVideo2 exit===");
               return;
            }

            if(this.camera.getSid() >= 0 && this.avChannel != null && this.avChannel.getAVIndex() >= 0) {
               if(System.currentTimeMillis() - lastInfoTime > 1000L) {
                  lastInfoTime = System.currentTimeMillis();
                  // The elapsed time is counted from the first successful frame. For example, 250
                  // frames over 10 s gives VideoAllFPS 25. The zero-second case is skipped to
                  // avoid dividing by zero.
                  int seconds = (int)(lastInfoTime - this.avChannel.startRecvVideoTime) / 1000;
                  if(seconds != 0) {
                     this.avChannel.VideoAllFPS = this.avChannel.videoFrmCount / seconds;
                  }

                  // The bitrate argument turns the bytes summed over the last second into kbit/s.
                  // For example, 64000 bytes * 8 / 1024 = 500.
                  for(int index = 0; index < this.camera.getIOTCListeners().size() && index < this.camera.getIOTCListeners().size(); ++index) {
                     ((InterfaceCtrl.IRegisterIOTCListener)this.camera.getIOTCListeners().get(index)).receiveFrameInfo(this.camera, this.avChannel.getChannel(), (this.avChannel.AudioBPS + this.avChannel.VideoBPS) * 8 / 1024, this.avChannel.VideoFPS, onlineNum, frameCount, incompleteCount);
                  }

                  for(int index = 0; index < this.camera.getSimpleIOTCListeners().size() && index < this.camera.getSimpleIOTCListeners().size(); ++index) {
                     ((InterfaceCtrl.SimpleIRegisterIOTCListener)this.camera.getSimpleIOTCListeners().get(index)).receiveFrameInfo(this.camera, this.avChannel.getChannel(), (this.avChannel.AudioBPS + this.avChannel.VideoBPS) * 8 / 1024, this.avChannel.VideoFPS, onlineNum, frameCount, incompleteCount);
                  }

                  // The session is queried only when KYSDK listeners exist, and only its Mode is
                  // passed on to them.
                  if(this.camera.getKYSDKListeners().size() > 0) {
                     St_SInfo sessionInfo = new St_SInfo();
                     IOTCAPIs.IOTC_Session_Check(this.camera.getSid(), sessionInfo);

                     for(int index = 0; index < this.camera.getKYSDKListeners().size(); ++index) {
                        InterfaceCtrl.SimpleKYSDKListener listener = (InterfaceCtrl.SimpleKYSDKListener)this.camera.getKYSDKListeners().get(index);
                        if(this.avChannel != null) {
                           listener.TK_DecodeVideoFramInfo(this.camera.getDevUID(), this.avChannel.getChannel(), sessionInfo.Mode, this.avChannel.mVideoWith, this.avChannel.mVideoHeight, this.avChannel.VideoFPS, this.avChannel.VideoBPS * 8 / 1024, this.avChannel.AudioBPS * 8 / 1024, onlineNum, frameCount, incompleteCount, this.avChannel.isHwDecode());
                        }
                     }
                  }

                  // Starts the next one-second window at zero. VideoBPS is accumulated in this
                  // loop, while AudioBPS and VideoFPS are not incremented here but are zeroed on
                  // the same boundary.
                  if(this.avChannel != null) {
                     this.avChannel.AudioBPS = 0;
                     this.avChannel.VideoBPS = 0;
                     this.avChannel.VideoFPS = 0;
                  }
               }

               // flowInfoInterval is in seconds and 0 disables this report. When it is due, type
               // 914 is sent with the flow counters, the second count being this thread's count
               // minus the camera's flow frame count, and then both counts are reset.
               if(this.avChannel != null && this.avChannel.flowInfoInterval > 0 && System.currentTimeMillis() - lastFlowInfoTime > this.avChannel.flowInfoInterval * 1000) {
                  // The cast keeps only the low 32 bits of the millisecond clock.
                  int timestamp = (int)System.currentTimeMillis();
                  this.camera.TK_sendIOCtrlToChannel(this.avChannel.getChannel(), 914, AVIOCTRLDEFs.SMsgAVIoctrlCurrentFlowInfo.parseContent(this.avChannel.getChannel(), flowFrameCount, flowFrameCount - this.camera.getFlowFrameCount(), flowFrameSize, flowDataSize, timestamp));
                  this.camera.setFlowFrameCount(0);
                  lastFlowInfoTime = System.currentTimeMillis();
                  flowFrameCount = 0;
                  flowFrameSize = 0;
                  flowDataSize = 0;
               }

               // A non-negative return is used below as the frame's byte length when copying out
               // of frameBuf.
               int ret = AVAPIs.avRecvFrameData2(this.avChannel.getAVIndex(), frameBuf, 16384000, actualFrameSize, expectedFrameSize, frameInfo, 24, frameInfoSize, frameIndex);
               if(ret < 0) {
                  // Backs off 3 s with a plain sleep, which stopThread's notify cannot shorten.
                  if(ret == -20015) {
                     try {
                        Thread.sleep(3000L);
                     } catch (InterruptedException ex) {
                        ex.printStackTrace();
                     }
                     continue;
                  }

                  // Waits on the lock, so stopThread can end this 3 s pause early.
                  if(ret == -20016) {
                     try {
                        synchronized(this.lock) {
                           this.lock.wait(3000L);
                        }
                     } catch (InterruptedException ex) {
                        ex.printStackTrace();
                     }
                     continue;
                  }

                  // A 4 ms pause before retrying, short enough to keep polling the channel
                  // closely.
                  if(ret == -20012) {
                     try {
                        synchronized(this.lock) {
                           this.lock.wait(4L);
                        }
                     } catch (InterruptedException ex) {
                        ex.printStackTrace();
                     }
                     continue;
                  }

                  // Retries at once without counting anything.
                  if(ret == -20001) {
                     continue;
                  }

                  // Counted as both received and incomplete, with no data used.
                  if(ret == -20003 || ret == -20014) {
                     ++frameCount;
                     ++incompleteCount;
                     ++flowFrameCount;
                  } else if(ret == -20013) {
                     flowDataSize += actualFrameSize[0];
                     flowFrameSize += expectedFrameSize[0];
                     ++frameCount;
                     ++flowFrameCount;
                     this.avChannel.VideoBPS += actualFrameSize[0];
                     if(frameInfoSize[0] == 0 || expectedFrameSize[0] != actualFrameSize[0] || expectedFrameSize[0] < 0 || expectedFrameSize[0] > frameBuf.length || frameInfo[2] == 0) {
                        ++incompleteCount;
                        LogUtils.I("IOTCamera_ThreadRecvVideo", (frameInfo[2] == 0 ? "P" : "I") + " frame, outFrmSize(" + expectedFrameSize[0] + ") = " + expectedFrameSize[0] + " > outBufSize(" + actualFrameSize[0] + ")");
                        continue;
                     }

                     byte[] frameData = new byte[expectedFrameSize[0]];
                     System.arraycopy(frameBuf, 0, frameData, 0, expectedFrameSize[0]);
                     // The codec id is read from the first two header bytes, little-endian.
                     short codecId = Packet.byteArrayToShort_Little(frameInfo, 0);
                     // On this path codecs 79 and 76 are always rejected, unlike the success path
                     // below, which queues them.
                     if(codecId == 79 || codecId == 76) {
                        ++incompleteCount;
                        continue;
                     }

                     if(codecId == 78 || codecId == 80 || codecId == 81 || codecId == 82) {
                        if(frameInfoSize[0] != 0 && expectedFrameSize[0] == actualFrameSize[0] && frameInfo[2] != 0) {
                           AVFrame frame = new AVFrame(frameIndex[0], (byte)0, frameInfo, frameData, expectedFrameSize[0]);
                           // Continuity rule: a frame is accepted if it is an I-frame or if its
                           // index is exactly one past the last accepted frame. For example, after
                           // 41, frame 42 is queued, but 44 is dropped, as is every later P frame,
                           // until the next I-frame resets lastFrameNo.
                           if(frame.isIFrame() || frameIndex[0] == lastFrameNo + 1L) {
                              lastFrameNo = frameIndex[0];
                              this.camera.setVideoFrameCount(this.camera.getVideoFrameCount() + 1);
                              this.avChannel.VideoFrameQueue.addLast(frame);
                           } else {
                              ++incompleteCount;
                           }
                        } else {
                           ++incompleteCount;
                           LogUtils.I("IOTCamera_ThreadRecvVideo", (frameInfo[2] == 0 ? "P" : "I") + " frame, outFrmSize(" + expectedFrameSize[0] + ") = " + expectedFrameSize[0] + " > outBufSize(" + actualFrameSize[0] + ")");
                           continue;
                        }
                     } else {
                        ++incompleteCount;
                     }
                  }
               } else {
                  // On success the frame-data-info listeners see every header before any filtering
                  // or dropping.
                  if(this.camera.getFrameDataInfoListener() != null) {
                     this.camera.getFrameDataInfoListener().frameDataInfo(this.avChannel.getChannel(), frameInfo);
                  }

                  if(this.camera.getSimpleFrameDataInfoListener() != null) {
                     this.camera.getSimpleFrameDataInfoListener().frameDataInfo(this.avChannel.getChannel(), frameInfo);
                  }

                  if(this.avChannel != null) {
                     this.avChannel.VideoBPS += actualFrameSize[0];
                  }

                  ++frameCount;
                  boolean isIFrame;
                  // Non-I frames skipped here get the header's timestamp from offset 12. They are
                  // neither copied nor added to the flow counters.
                  if(this.needParseIFrame && !(isIFrame = AVFrame.parseIfIFrame(frameInfo))) {
                     if(this.camera.getDecodeResultListener() != null) {
                        this.camera.getDecodeResultListener().onDecodeResult(this.camera, this.avChannel.getChannel(), frameIndex[0], Packet.byteArrayToInt_Little(frameInfo, 12), false, true, isIFrame, true);
                     }

                     if(this.camera.getSimpleDecodeResultListener() != null) {
                        this.camera.getSimpleDecodeResultListener().onDecodeResult(this.camera, this.avChannel.getChannel(), frameIndex[0], Packet.byteArrayToInt_Little(frameInfo, 12), false, true, isIFrame, true);
                     }
                     continue;
                  }

                  byte[] frameData;
                  try {
                     // A fresh array is allocated for each frame. If the allocation fails, only
                     // this frame is lost and the thread keeps running.
                     frameData = new byte[ret];
                  } catch (OutOfMemoryError oom) {
                     LogUtils.E("IOTCamera_ThreadRecvVideo", "[OutOfMemoryError]-Thread = " + this.getName() + ", OutOfMemoryError:" + oom);
                     System.gc();
                     continue;
                  }

                  System.arraycopy(frameBuf, 0, frameData, 0, ret);
                  // Raw frame copies go to the KYSDK listeners only when the channel's output flag
                  // is set. The same array is then wrapped in the AVFrame below.
                  if(this.avChannel.isOutputFrameData()) {
                     for(int index = 0; index < this.camera.getKYSDKListeners().size() && index < this.camera.getKYSDKListeners().size(); ++index) {
                        ((InterfaceCtrl.SimpleKYSDKListener)this.camera.getKYSDKListeners().get(index)).TK_ReceiveFrameData(this.camera, this.avChannel.getChannel(), frameInfo, frameData);
                     }
                  }

                  if(this.avChannel != null) {
                     ++this.avChannel.videoFrmCount;
                     // Set only once, on the first successful frame, and used as the base for
                     // VideoAllFPS.
                     if(this.avChannel.startRecvVideoTime == 0L) {
                        this.avChannel.startRecvVideoTime = System.currentTimeMillis();
                     }
                  }

                  AVFrame frame = new AVFrame(frameIndex[0], (byte)0, frameInfo, frameData, ret);
                  short codecId = frame.getCodecId();
                  // Kept so the next one-second report carries the latest online count.
                  onlineNum = frame.getOnlineNum();
                  this.avChannel.mVideoCodec = codecId;
                  if(codecId == 78 || codecId == 80 || codecId == 76 || codecId == 79 || codecId == 81 || codecId == 82) {
                     // Codec 79 skips the continuity check. Codecs outside this list are never
                     // queued, but still count in the flow stats below.
                     if(frame.isIFrame() || frameIndex[0] == lastFrameNo + 1L || codecId == 79) {
                        lastFrameNo = frameIndex[0];
                        this.camera.setVideoFrameCount(this.camera.getVideoFrameCount() + 1);
                        this.avChannel.VideoFrameQueue.addLast(frame);
                     } else {
                        if(this.camera.getDecodeResultListener() != null) {
                           this.camera.getDecodeResultListener().onDecodeResult(this.camera, this.avChannel.getChannel(), frameIndex[0], frame.getTimeStamp(), false, true, frame.isIFrame(), true);
                        }

                        if(this.camera.getSimpleDecodeResultListener() != null) {
                           this.camera.getSimpleDecodeResultListener().onDecodeResult(this.camera, this.avChannel.getChannel(), frameIndex[0], frame.getTimeStamp(), false, true, frame.isIFrame(), true);
                        }

                        // lastFrameNo is unchanged here, so the log shows the last accepted index.
                        LogUtils.I("IOTCamera_ThreadRecvVideo", "Incorrect frame no(" + frameIndex[0] + "), prev:" + lastFrameNo + " -> drop frame   isIFrame:" + frame.isIFrame());
                     }
                  }

                  flowDataSize += actualFrameSize[0];
                  flowFrameSize += expectedFrameSize[0];
                  ++flowFrameCount;
               }
            }

            // frameCount and incompleteCount are cumulative, so the window's valid frames are the
            // current total minus lastValidCount. For example, 260 valid frames in 10400 ms logs
            // 260*1000/10400 = 25.
            if(System.currentTimeMillis() - lastStatTime > 10000L) {
               int validCount = frameCount - incompleteCount;
               LogUtils.I("IOTCamera_ThreadRecvVideo", "Average FPS:" + (validCount - lastValidCount) * 1000L / (System.currentTimeMillis() - lastStatTime) + "------in this 10 seconds.");
               LogUtils.I("IOTCamera_ThreadRecvVideo", "Frame count:" + frameCount + ",Incomplete Frame:" + incompleteCount + ",(in this 10 seconds)");
               lastStatTime = System.currentTimeMillis();
               lastValidCount = validCount;
            }
         }
      } catch (OutOfMemoryError oom) {
         // An OutOfMemoryError outside the per-frame allocation ends the thread, and this path
         // does not clear the frame queue.
         LogUtils.E("IOTCamera_ThreadRecvVideo", "OutOfMemoryError GC");
         oom.printStackTrace();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Takes effect on later successful frames. Passing null throws a NullPointerException when it
    * is unboxed.
    */
   public void setNeedParseIFrame(Boolean needParseIFrame) {
      this.needParseIFrame = needParseIFrame.booleanValue();
   }
}
