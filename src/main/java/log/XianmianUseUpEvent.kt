/*
 * Builds a service-level log line of the XIANMIAN type by appending an optional page id and then
 * the fixed event name to the base string, e.g. "...|page_id:p1|EVENT_NAME:xianmian_useup".
 */
package log

import cn.zenrevik.base.log.LogDef
import cn.zenrevik.base.log.sevicelevel.bean.BaseServiceLevelLog

class XianmianUseUpEvent : BaseServiceLevelLog() {

    private val eventName = "xianmian_useup"
    private var pageId: String? = null

    fun setPageId(pageId: String?) {
        this.pageId = pageId
    }

    override fun buildLogString(): String {
        val sb = StringBuilder(super.buildLogString())
        if (pageId != null) {
            sb.append("|page_id:").append(pageId)
        }
        sb.append("|EVENT_NAME:").append(eventName)
        return sb.toString()
    }

    override fun getLogType(): String {
        return LogDef.LogType.XIANMIAN.name
    }

}
