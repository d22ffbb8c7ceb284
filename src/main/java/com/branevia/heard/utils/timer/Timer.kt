/*
 * Runs named timers off one shared 10 ms tick stream delivered on the Android main thread. An add
 * method builds a TimerNotify and stores a TimerCalculator under its tag, replacing any earlier
 * entry. The start method then subscribes the calculator to the tick. Past nextTime it recomputes
 * nextTime and reports elapsed and remaining time. Past endTime it removes itself. Removal
 * disposes the subscription and calls the end listener with 1 by default or 0 on expiry.
 */
package com.branevia.heard.utils.timer

import com.zennetra.utillib.log.EasyLog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.joda.time.DateTime
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

object Timer {

   private val timerMap = HashMap<String, TimerCalculator>()

   /**
    * Ticks start at once and every 10 ms; share lets all timers use one upstream interval.
    */
   val timerFlowable: Flowable<Long> = Flowable.interval(0, 10, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .share()

   fun addTimerNotify(tag: String, time: Long, unit: TimeUnit): TimerNotify {
      val now = System.currentTimeMillis()
      val startTime = 0L
      // With time 5 and SECONDS, endTime is now plus 5000 ms.
      val endTime = now + unit.toMillis(time)
      val notify = TimerNotify(tag, startTime, endTime)
      val timerCalculator = TimerCalculator(notify)
      timerMap[tag] = timerCalculator
      return notify
   }

   /**
    * 添加一个定时到一个精确的时间点的定时器，比如在xx时间到YYYY：mm：ss也就是结束时间后，精确到设置的单位时间.时间单位是要添加的时间的单位
    */
   fun addTimeExactlyNotify(tag: String, time: Long, unit: TimeUnit): TimerNotify {
      val now = System.currentTimeMillis()
      val startTime = 0L
      val endTime1 = now + unit.toMillis(time)
      // Rounds down to a whole unit: with SECONDS and a sum of 12,345,678 ms, 678 is cut, giving
      // 12,345,000.
      val endTime = endTime1 - endTime1 % unit.toMillis(1L)
      val notify = TimerNotify(tag, startTime, endTime)
      val timerCalculator = TimerCalculator(notify)
      timerMap[tag] = timerCalculator
      return notify
   }

   fun addIntervalNotify(tag: String, interval: Long, duration: Long, unit: TimeUnit): TimerNotify {
      val now = System.currentTimeMillis()
      // The interval in milliseconds is passed as the second TimerNotify value.
      val startTime = unit.toMillis(interval)
      val endTime = now + unit.toMillis(duration)
      val notify = TimerNotify(tag, startTime, endTime)
      val timerCalculator = TimerCalculator(notify)
      timerMap[tag] = timerCalculator
      return notify
   }

   /**
    * 添加一个定时在duration开始，每到一个interval的间隔后触发一次兵能够在到达nextTime的时间时自动精确时间到xx：xx（精确到interval的时间）
    */
   fun addIntervalExactlyNotify(tag: String, interval: Long, duration: Long, unit: TimeUnit): TimerNotify {
      val startTime = unit.toMillis(interval)
      val now = System.currentTimeMillis()
      val endTime1 = now + unit.toMillis(duration)
      // Rounds endTime down to a multiple of the interval; an interval of 0 makes this modulo
      // throw ArithmeticException.
      val endTime = endTime1 - endTime1 % startTime
      val notify = TimerNotify(tag, startTime, endTime)
      // exactly = true also aligns every nextTime to the interval.
      val timerCalculator = TimerCalculator(notify, true)
      timerMap[tag] = timerCalculator
      return notify
   }

   fun getNotify(tag: String): TimerNotify? = timerMap[tag]?.notify

   fun start(tag: String) {
      val timerCalculator = timerMap[tag] ?: throw TimerNotAddException("定时器[$tag]不存在,请先添加定时器")
      val notify = timerCalculator.notify
      // When the notify is not started yet, only notify.start() runs and nothing subscribes here.
      if (!notify.isStart) {
         notify.start()
      } else {
         // A nonzero nextTime means this timer is already ticking.
         if (timerCalculator.nextTime > 0) throw TimerAlreadyStartException() else {
            notify.startListener.invoke()
            timerCalculator.calculateNextTime()
            // calculateNextTime may already have removed an expired timer, so no subscription is
            // made for it.
            if (timerMap[tag] !== timerCalculator) return
            // On error the tick stream is subscribed again, so the error callback is not reached.
            timerCalculator.disposable = timerFlowable
               .onErrorResumeNext(timerFlowable)
               .subscribe({
                  // Checked on each tick, so events fire up to about 10 ms late.
                  if (System.currentTimeMillis() >= timerCalculator.nextTime) {
                     timerCalculator.calculateNextTime()
                  }
               }, { // 这里onErrorResumeNext 直接重新subscribe,不会有走到这里.
                  (it as java.lang.Throwable).printStackTrace()
               })
         }
      }
   }

   @Synchronized
   @JvmOverloads
   fun remove(tag: String, notifyType: Int = 1) {
      // An unknown or already removed tag throws.
      val timerCalculator = timerMap[tag] ?: throw TimerNotAddException("定时器[$tag]不存在")
      timerMap.remove(tag)
      EasyLog.t("TIMER").debug("删除定时器($tag)", tag)
      if (timerCalculator.disposable != null && !timerCalculator.disposable!!.isDisposed) {
         timerCalculator.disposable?.dispose()
         timerCalculator.disposable = null
      }
      // Callers get 1 by default; calculateNextTime passes 0 on expiry.
      timerCalculator.notify.endListener.invoke(notifyType)
   }

   /** 移除tag中包含[tagKeyWords]的定时器  */
   fun removeContains(tagKeyWords: String) {

      // Matches are copied first because remove changes timerMap, which cannot happen while it is
      // being iterated.
      val tmpTimerMap = LinkedHashMap<String, TimerCalculator>()

      timerMap.forEach {
         if (it.key.contains(tagKeyWords)) tmpTimerMap[it.key] = it.value
      }

      tmpTimerMap.forEach {
         remove(it.key)
      }
   }

   fun getTags(): List<String> = timerMap.keys.toList()

   internal class TimerCalculator(val notify: TimerNotify,
                                  val exactly:Boolean = false) {

      // Stays 0 until calculateNextTime runs, and start reads 0 as not yet running.
      var nextTime: Long = 0L

      var disposable: Disposable? = null

      // With interval 1000, now 10,450 and exactly set, nextTime is 11,450 minus 450, giving
      // 11,000. It is capped at endTime. With no interval it is endTime itself.
      fun calculateNextTime() {
         if (notify.interval > 0) {
            nextTime = System.currentTimeMillis() + notify.interval
            if (exactly) nextTime -= nextTime % notify.interval
            if (nextTime > notify.endTime) nextTime = notify.endTime
         } else {
            nextTime = notify.endTime
         }
         // Expiry is judged by the current time, not by nextTime.
         if (System.currentTimeMillis() >= notify.endTime) {
            // 定时结束
            try {
               // The identity check keeps an old calculator from removing a newer timer added
               // under the same tag.
               if (timerMap[notify.tag] === this) {
                  Timer.remove(notify.tag, 0)
               }
            } catch (e: TimerNotAddException) {
               e.printStackTrace()
            } finally {
               // Disposes even when remove threw.
               disposable?.dispose()
            }
            EasyLog.t("TIMER").debug("计算时间(" + notify.tag,
               "超时自动删除:${DateTime.now().toString("YYYY/MM/dd HH:mm:ss_SSS")}" +
                  "\n结束时间:${DateTime(notify.endTime).toString("YYYY/MM/dd HH:mm:ss_SSS")}")
         } else {
            // 定时间隔时间
            val currentTimeMillis = System.currentTimeMillis()
            // Passes the time since notify.startTime and the time left until endTime, both in
            // milliseconds.
            notify.intervalListener.invoke(currentTimeMillis - notify.startTime, notify.endTime - currentTimeMillis)
         }
      }

   }


}
