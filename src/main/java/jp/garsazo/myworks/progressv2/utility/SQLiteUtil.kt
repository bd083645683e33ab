package jp.garsazo.myworks.progressv2.utility

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.widget.Toast
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.local.ChildDBHelper
import jp.garsazo.myworks.progressv2.local.DailyDBHelper
import jp.garsazo.myworks.progressv2.local.LocalDataManager
import jp.garsazo.myworks.progressv2.local.ProjectDBHelper
import jp.garsazo.myworks.progressv2.local.TaskDBHelper
import jp.garsazo.myworks.progressv2.model.DailyItem
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.model.TaskModel

/**
 * SQLite 기능을 모은 util
 */
class SQLiteUtil {
    companion object {
        /**
         * Each helper is created on first request and then cached for the life of the process, so
         * later callers share it no matter which Context they pass.
         */
        val TAG = SQLiteUtil::class.java.simpleName
        private var projectHelper: ProjectDBHelper? = null
        private var taskHelper: TaskDBHelper? = null
        private var dailyHelper: DailyDBHelper? = null
        private var childHelper: ChildDBHelper? = null

        /**
         * project 기본 db helper
         */
        fun getProjectHelper(context: Context) : ProjectDBHelper {
            // The first Context passed in is the one the cached helper keeps; later calls reuse
            // that instance and ignore their own Context.
            return if(projectHelper != null) projectHelper!!
            else {
                projectHelper = ProjectDBHelper(context)
                projectHelper!!
            }
        }

        /**
         * task 기본 db helper
         */
        fun getTaskHelper(context: Context) : TaskDBHelper {
            return if(taskHelper != null) taskHelper!!
            else {
                taskHelper = TaskDBHelper(context)
                taskHelper!!
            }
        }

        /**
         * daily 기본 db helper
         */
        fun getDailyHelper(context: Context) : DailyDBHelper {
            return if(dailyHelper != null) dailyHelper!!
            else {
                dailyHelper = DailyDBHelper(context)
                dailyHelper!!
            }
        }

        /**
         * child 기본 db helper
         */
        fun getChildHelper(context: Context) : ChildDBHelper {
            return if(childHelper != null) childHelper!!
            else {
                childHelper = ChildDBHelper(context)
                childHelper!!
            }
        }

        /**
         * Reading projects also writes to the database: for every row it recomputes and stores the
         * achieve value, updates finishDate and records today's entry in dailydb. That is why it
         * opens the writable database.
         */
        @JvmStatic
        fun readProjectData(context: Context, select: String?, param: String?, sort: String?) : List<ProjectModel> {
            Log.d(TAG,"readProjectData")
            val returnArray = ArrayList<ProjectModel>()
            val projectDB = getProjectHelper(context).writableDatabase
            val cols = arrayOf(
                    "_id", "projectName", "startDate",
                    "finishDate", "dueDate", "achieve")
            // select and param go together. select must hold exactly one "?" placeholder, and
            // param must not be null whenever select is given.
            val where: String?
            val params: Array<String?>?

            if(select != null || param != null) {
                where = select
                params = arrayOfNulls(1)
                // If select is given without param, this throws before any query runs.
                params[0] = param!!
            } else {
                where = null
                params = null
            }

            projectDB?.let{
                try{
                    val cursor =
                             projectDB.query("projectdb", cols, where, params,
                                null, null, sort, null)

                    if(cursor.moveToFirst()) {
                        do{
                            val id = cursor.getInt(0)
                            val name = cursor.getString(1)
                            val startDate = cursor.getString(2)
                            val finishDate = cursor.getString(3)
                            val dueDate = cursor.getString(4)

                            val projectItem = ProjectModel()
                            projectItem.id = id.toString()
                            projectItem.name = name
                            projectItem.oldStartDate = startDate
                            projectItem.oldFinishDate = finishDate
                            projectItem.oldDueDate = dueDate

                            // Project achieve is rebuilt from its tasks on every read.
                            // getTaskAchieve also stores it through the private
                            // writeProjectAchieve overload.
                            val achieve : Int = getTaskAchieve(context, name)
                            projectItem.achieve = achieve

                            // "--/--/--" is the due date that addNewProject writes when none has
                            // been set. For such rows, leftDate and todayNorma keep their model
                            // defaults.
                            if(dueDate != null && dueDate != "--/--/--" && dueDate != "") {
                                val lastDate = DateUtil.getLeftDaysFromToday(dueDate)
                                val norma = DateUtil.getNormaForOneDay(lastDate, startDate, dueDate)

                                projectItem.leftDate = lastDate.toInt()
                                projectItem.todayNorma = norma.toInt()
                            }

                            // check project finish and write finish day
                            if(achieve == 100) {
                                writeDateToProject(true, name, projectItem, finishDate, projectDB)
                            } else {
                                writeDateToProject(false, name, projectItem, finishDate, projectDB)
                            }

                            // 총 프로젝트 퍼센트 평균
                            writeProjectAchieve(context, name, achieve, projectDB)

                            // 프로젝트 퍼센트 history add
                            addDate(context, name, achieve.toString())

                            returnArray.add(projectItem)

                        } while(cursor.moveToNext())
                    }

                    cursor.close()

                } catch(e: Exception) {
                    // Any failure shows a toast and is logged. Rows read before the failure are
                    // still returned, so a partial list can come back.
                    Toast.makeText(context,"readData SQLException",
                            Toast.LENGTH_SHORT).show()
                    Crashlytics.logException(e)
                }
            }

            return returnArray
        }

        /**
         * 끝나는 날짜 업데이트
         */
        @JvmStatic
        fun writeDateToProject(isFinish: Boolean, projectName: String, currentItem: ProjectModel, finishDates: String?, projectDB: SQLiteDatabase) {
            val value = ContentValues()
            val now = DateUtil.getLocalToday()
            var realFinishDate = finishDates

            // The finish date is written once when a project reaches completion and is never moved
            // afterwards. While a project is incomplete, it is cleared on every call.
            if(isFinish) {
                // 완성 날짜가 없을때만 쓴다.
                if(finishDates == null) {
                    realFinishDate = now
                }
            } else {
                realFinishDate = null
            }

            val where = arrayOf(projectName)

            // project object 수정
            currentItem.oldFinishDate = realFinishDate

            // db 수정
            value.put(ProjectDBHelper.finishDate, realFinishDate)
            // Projects are matched by name rather than _id, so project names must be unique.
            // editProjectName enforces this when renaming.
            projectDB.update("projectdb", value, "projectName = ?", where)
        }

        /**
         * 팍팍 프로젝트 퍼센티지 쓰기
         */
        @JvmStatic
        fun writeProjectAchieve(context: Context, projectName: String, achieve: Int, projectDB: SQLiteDatabase) {
            try {
                val where = arrayOf(projectName)
                val value = ContentValues()
                var zeroNumber: String

                zeroNumber = achieve.toString()
                // 0 and 100 are not padded. "0" still sorts before "001" as text, so ordering
                // holds only for values from 0 to 100.
                if(achieve in 10..99) {
                    zeroNumber = "0$zeroNumber"
                } else if(achieve in 1..9) {
                    zeroNumber = "00$zeroNumber"
                }

                value.put(ProjectDBHelper.achieve, zeroNumber)

                projectDB.update("projectdb", value, "projectName = ?", where)
            } catch (e: Exception) {
                Toast.makeText(context, "Error update project", Toast.LENGTH_LONG).show()
                Crashlytics.logException(e)
            }
        } // writeProjectAchieve fun

        /**
         * add value at daily table
         */
        @JvmStatic
        fun addDate(context: Context, projectName: String, achieve: String) {
            val params = arrayOfNulls<String>(2)
            params[0] = projectName
            val now = DateUtil.getLocalToday()
            params[1] = now

            val manager = LocalDataManager(context)
            manager.setDb(getDailyHelper(context).writableDatabase)
            manager.setCols(arrayOf("projectName", "date", "achieve"))
            manager.setParams(params)
            manager.setTableName("dailydb")
            manager.setSelection("projectName = ? AND date = ?")
            manager.addDatedb(projectName, now, achieve)
        }

        /**
         * add new value at Project table
         */
        @JvmStatic
        fun addNewProject(context: Context, projectName: String) {
            val manager = LocalDataManager(context)
            manager.setDb(getProjectHelper(context).writableDatabase)
            manager.setCols(arrayOf("projectName", "startDate", "dueDate", "achieve"))
            val params = arrayOfNulls<String>(1)
            params[0] = projectName
            manager.setParams(params)
            manager.setTableName("projectdb")
            manager.setSelection("projectName = ?")
            // Clears any ordering that could be left over from a previous use of this manager
            // setting.
            manager.setOrderBy(null)

            val defaultValue = arrayOfNulls<String>(4)
            defaultValue[0] = projectName
            defaultValue[1] = DateUtil.getLocalToday() // 시작 날짜
            defaultValue[2] = "--/--/--" // 마감 날짜
            defaultValue[3] = "0"
            // addData receives the values in the same order as setCols: name, start date,
            // placeholder due date, achieve.
            manager.addData(defaultValue)

            addDate(context, projectName, "0")
        } // addNewProject fun

        /**
         * get project data의 목록이 아닌 프로젝트 정보 전체
         */
        @JvmStatic
        fun getProjectData(context: Context, projectName: String): Map<String, String> {
            val manager = LocalDataManager(context)
            manager.setDb(getProjectHelper(context).readableDatabase)
            manager.setCols(arrayOf("projectName", "startDate", "finishDate", "dueDate"))
            val params = arrayOfNulls<String>(1)
            params[0] = projectName
            manager.setParams(params)
            manager.setTableName("projectdb")
            manager.setSelection("projectName = ?")
            return manager.readData(arrayOf("projectName", "startDate", "finishDate", "dueDate"))
        }

        /**
         * project name은 상관하지 않고 모든 task list를 반환한다.
         */
        @JvmStatic
        fun getAllTaskData(context: Context) : List<TaskModel> {
            var projectName: String
            val returnArray = ArrayList<TaskModel>()
            val taskDB = getTaskHelper(context).readableDatabase

            val cols = arrayOf("_id", "taskName",
                    "achieve", "projectName")

            taskDB?.let{
                try{
                    val cursor =
                            taskDB.query("taskdb", cols, null, null,
                                    null, null, null, null)

                    if(cursor.moveToFirst()) {
                        do{
                            val id = cursor.getInt(0)
                            val name = cursor.getString(1)
                            // The stored achieve value is read and discarded. The value returned
                            // to the caller is always recomputed from the child rows.
                            cursor.getString(2)
                            projectName = cursor.getString(3)
                            val calAchieve = readTaskAchieve(context, name, projectName)

                            val taskItem = TaskModel()
                            taskItem.id = id.toString()
                            taskItem.name = name
                            taskItem.achieve = calAchieve
                            taskItem.oldProjectName = projectName

                            // This write goes through writableDatabase on the task helper while
                            // the read cursor from readableDatabase is still open.
                            writeTaskAchieve(context, calAchieve, name, projectName)

                            returnArray.add(taskItem)

                        } while(cursor.moveToNext())
                    }

                    cursor.close()

                } catch(e: Exception) {
                    Toast.makeText(context,"getAllTaskData SQLException",
                            Toast.LENGTH_SHORT).show()
                    Crashlytics.logException(e)
                }
            }

            return returnArray
        } // getAllTaskData fun

        /**
         * Task list 받아오기
         */
        @JvmStatic
        fun getTaskData(context: Context, projectName: String, sortText: String) : List<TaskModel> {
            val returnArray = ArrayList<TaskModel>()
            val taskDB = getTaskHelper(context).readableDatabase
            val cols = arrayOf("_id", "taskName", "achieve")
            val params = arrayOf(projectName)

            taskDB?.let{
                try{
                    val cursor =
                            taskDB.query("taskdb", cols, "projectName = ?", params,
                                    null, null, sortText, null)

                    if(cursor.moveToFirst()) {
                        do{
                            val id = cursor.getInt(0)
                            val name = cursor.getString(1)
                            cursor.getString(2)

                            // 현재 아이템의 퍼센티지를 계산해서 db update
                            val calAchieve = readTaskAchieve(context, name, projectName)

                            val taskItem = TaskModel()
                            taskItem.id = id.toString()
                            taskItem.name = name
                            taskItem.achieve = calAchieve

                            writeTaskAchieve(context, calAchieve, name, projectName)

                            returnArray.add(taskItem)

                        } while(cursor.moveToNext())
                    }

                    cursor.close()

                } catch(e: Exception) {
                    Toast.makeText(context,"readData SQLException",
                            Toast.LENGTH_SHORT).show()
                    Crashlytics.logException(e)
                }
            }

            return returnArray
        } // getTaskData fun

        /**
         * Task Achieve 받아오기
         */
        @JvmStatic
        fun readTaskAchieve(context: Context, taskName: String, projectName: String): Int {
            var achieveInt = 0
            val childTaskDB = getChildHelper(context).readableDatabase

            val cols = arrayOf("taskName", "projectName",
                    "childName", "achieve", "date")
            val params = arrayOf(taskName, projectName)

            // Returns 0 when the task has no subtasks, when every subtask is at 0, or when the
            // query fails.
            childTaskDB?.let {
                try{
                    val cursorSub = childTaskDB.query("childdb",
                            cols, "taskName = ? AND projectName = ?",
                            params, null, null, null, null)
                    var avgcount = 0
                    var achieveCalc = 0

                    if(cursorSub.moveToFirst()) {
                        do{
                            avgcount++ // 2 + 2 일때 2가 나오기 위해서
                            val old = cursorSub.getString(3)
                            // Stored values such as "042" parse back to 42. A null or non-numeric
                            // value throws, which ends up in the catch below.
                            val oldInt = old.toInt()
                            achieveCalc += oldInt
                        } while(cursorSub.moveToNext())
                    }

                    cursorSub.close()

                    // This check prevents division by zero when there are no rows. A sum of zero
                    // already gives 0.
                    if(achieveCalc != 0 && avgcount != 0) {
                        achieveInt = achieveCalc / avgcount
                    }

                } catch(e: Exception) {
                    Toast.makeText(context,"readTaskAchieve SQLException",
                            Toast.LENGTH_SHORT).show()
                    Crashlytics.logException(e)
                }
            }

            return achieveInt
        }

        /**
         * 팍팍 태스크 퍼센티지 쓰기
         */
        @JvmStatic
        private fun writeTaskAchieve(context: Context, achieve: Int, taskName: String, projectName: String) {
            val taskDB = getTaskHelper(context).writableDatabase

            try {
                val value = ContentValues()
                var zeroNumber = achieve.toString()

                if(achieve in 10..99) {
                    zeroNumber = "0$zeroNumber"
                } else if(achieve in 1..9) {
                    zeroNumber = "00$zeroNumber"
                }

                value.put(TaskDBHelper.achieve, zeroNumber)

                taskDB.update("taskdb", value,
                        "taskName = ? AND projectName = ?",
                        arrayOf(taskName, projectName))
            } catch (e: Exception) {
                Toast.makeText(context, "Error task update", Toast.LENGTH_LONG).show()
                Crashlytics.logException(e)
            }
        } // writeTaskAchieve fun

        /**
         * Project achieve 구하기. 리턴이 굳이 필요하지는 않지만 project 업데이트를 같이 하니까
         */
        @JvmStatic
        fun getTaskAchieve(context: Context, projectName: String) : Int {

            val manager = LocalDataManager(context)
            manager.setDb(getTaskHelper(context).readableDatabase)
            manager.setCols(arrayOf("projectName", "taskName", "date", "achieve"))
            manager.setTableName("taskdb")
            manager.setSelection("projectName = ?")
            val params = arrayOf(projectName)
            manager.setParams(params)
            val avg = manager.readTaskAcheive()
            writeProjectAchieve(context, projectName, avg)
            return avg
        } // getTaskAchieve fun

        /**
         * 팍팍 프로젝트 퍼센티지 쓰기 task 종속시키지 않기
         */
        @JvmStatic
        private fun writeProjectAchieve(context: Context, projectName: String, achieve: Int) {
            val projectDB = getProjectHelper(context).writableDatabase

            try {
                val where = arrayOf(projectName)
                val value = ContentValues()
                var zeroNumber: String

                zeroNumber = achieve.toString()
                if(achieve in 10..99) {
                    zeroNumber = "0$zeroNumber"
                } else if(achieve in 1..9) {
                    zeroNumber = "00$zeroNumber"
                }

                value.put(ProjectDBHelper.achieve, zeroNumber)

                projectDB.update("projectdb", value, "projectName = ?", where)
            } catch (e: Exception) {
                Toast.makeText(context, "Error project update", Toast.LENGTH_LONG).show()
                Crashlytics.logException(e)
            }
        } // writeProjectAchieve fun 2


        /**
         * Task 입력
         */
        @JvmStatic
        fun addTask(context: Context, projectName: String, taskName: String) : Boolean {
            val manager = LocalDataManager(context)
            manager.setDb(getTaskHelper(context).writableDatabase)
            manager.setCols(arrayOf("projectName", "taskName", "achieve"))
            val params = arrayOfNulls<String>(2)
            params[0] = projectName
            params[1] = taskName
            manager.setParams(params)
            manager.setTableName("taskdb")
            manager.setSelection("projectName = ? AND taskName = ?")

            // The values follow the setCols order. A new task starts at "0".
            return manager.addData(arrayOf(projectName, taskName, "0"))
        } // addTask fun

        /**
         * startDate, dueDate 수정
         */
        @JvmStatic
        fun saveSchedule(context: Context, projectName: String, dateType: Int, date: String) {
            val projectDB = getProjectHelper(context).writableDatabase
            val cols = arrayOf("projectName")
            val params = arrayOf(projectName)
            // The cursor from this query is not used in the update below. It is only opened and
            // then closed.
            val cursor = projectDB.query("projectdb", cols, "projectName = ?", params,
                    null, null, null, null)

            val value = ContentValues()

            // 1: 시작 날짜, 2: 마감 날짜
            when (dateType) {
                1 -> value.put(ProjectDBHelper.startDate, date)
                2 -> value.put(ProjectDBHelper.dueDate, date)
            }

            projectDB.update("projectdb", value, "projectName = ?", params)

            cursor.close()
        } // saveSchedule fun

        /**
         * child Task list 받아오기
         */
        @JvmStatic
        fun getSubTaskData(context: Context, projectName: String, taskName: String, sortText: String): List<SubTaskModel> {
            val returnArray = ArrayList<SubTaskModel>()
            val childDB = getChildHelper(context).readableDatabase
            val cols = arrayOf("_id", "childName", "achieve", "date")
            val params = arrayOf(taskName, projectName)
            if(childDB != null) {
                try {
                    val cursor = childDB.query("childdb", cols, "taskName = ? AND projectName = ?", params,
                            null, null, sortText, null)
                    if(cursor.moveToFirst()) {
                        do {
                            val id = cursor.getInt(0)
                            val name = cursor.getString(1)
                            val achieveS = cursor.getString(2)
                            val date = cursor.getString(3)
                            val returnItem = SubTaskModel()
                            returnItem.id = id.toString()
                            returnItem.name = name
                            // achieve is stored as padded text, so it is converted back to a
                            // number here. A null value throws and stops the loop through the
                            // catch.
                            returnItem.achieve = achieveS.toInt()
                            returnArray.add(returnItem)
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                } catch (e: Exception) {
                    Toast.makeText(context, "getSubTaskData SQLException", Toast.LENGTH_SHORT).show()
                    Crashlytics.logException(e)
                }
            }

            return returnArray
        } // getSubTaskData fun

        /**
         * All child Task list 받아오기
         */
        @JvmStatic
        fun getAllSubTaskData(context: Context): List<SubTaskModel> {
            val returnArray = ArrayList<SubTaskModel>()
            val childDB = getChildHelper(context).readableDatabase
            val cols = arrayOf("_id", "childName", "achieve", "date", "projectName", "taskName")
            if(childDB != null) {
                try {
                    val cursor = childDB.query("childdb", cols, null, null,
                            null, null, null, null)
                    if(cursor.moveToFirst()) {
                        do {
                            val id = cursor.getInt(0)
                            val name = cursor.getString(1)
                            val achieveS = cursor.getString(2)
                            val date = cursor.getString(3)
                            val oldProjectName = cursor.getString(4)
                            val oldTaskName = cursor.getString(5)
                            val returnItem = SubTaskModel()
                            returnItem.id = id.toString()
                            returnItem.name = name
                            returnItem.achieve = achieveS.toInt()
                            returnItem.oldProjectName = oldProjectName
                            returnItem.oldTaskName = oldTaskName
                            returnArray.add(returnItem)
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                } catch (e: Exception) {
                    Toast.makeText(context, "getSubTaskData SQLException", Toast.LENGTH_SHORT).show()
                    Crashlytics.logException(e)
                }
            }

            return returnArray
        } // getAllSubTaskData fun

        /**
         * 팍팍 서브 태스크 퍼센티지 쓰기
         */
        @JvmStatic
        fun writeChildAchieve(context: Context, projectName: String, taskName: String, childName: String, achieve: Int, date: String) {
            val childDB = getChildHelper(context).writableDatabase
            try {
                val value = ContentValues()
                var zeroNumber = achieve.toString()
                if(achieve in 10..99) {
                    zeroNumber = "0$zeroNumber"
                } else if(achieve in 1..9) {
                    zeroNumber = "00$zeroNumber"
                }
                value.put(ChildDBHelper.achieve, zeroNumber)
                value.put(ChildDBHelper.date, date)
                childDB.update("childdb", value, "childName = ? AND taskName = ? AND projectName = ?", arrayOf(childName, taskName, projectName))
            } catch (e: Exception) {
                Toast.makeText(context, "Error Sub task update", Toast.LENGTH_SHORT).show()
                Crashlytics.logException(e)
            }
        }

        /**
         * 서브 태스크 입력
         */
        @JvmStatic
        fun addChildData(context: Context, projectName: String, taskName: String, childName: String) : Boolean {
            // The selection covers all three names, which makes a subtask's key its project, task
            // and subtask name.
            val manager = LocalDataManager(context)
            manager.setDb(getChildHelper(context).writableDatabase)
            manager.setCols(arrayOf("projectName", "taskName", "childName", "achieve"))
            val params = arrayOfNulls<String>(3)
            params[0] = projectName
            params[1] = taskName
            params[2] = childName
            manager.setParams(params)
            manager.setTableName("childdb")
            manager.setSelection("projectName = ? AND taskName = ? AND childName = ?")
            return manager.addData(arrayOf(projectName, taskName, childName, "0"))
        } // addChildData fun

        /**
         * 프로젝트 개수
         */
        @JvmStatic
        fun getProjectCount(context: Context) : Int {
            return DatabaseUtils.queryNumEntries(getProjectHelper(context).readableDatabase, "projectdb").toInt()
        }

        /**
         * task 개수
         */
        @JvmStatic
        fun getTaskCount(context: Context) : Int {
            return DatabaseUtils.queryNumEntries(getTaskHelper(context).readableDatabase, "taskdb").toInt()
        }

        /**
         * subTask 개수
         */
        @JvmStatic
        fun getSubTaskCount(context: Context) : Int {
            return DatabaseUtils.queryNumEntries(getChildHelper(context).readableDatabase, "childdb").toInt()
        }

        /**
         * 프로젝트 이름 수정
         * 이름 변경을 원할경우 새로운 이름이 중복되는지 체크를 해야한다.
         * 또한 기존 다른 데이터는 모두 project 이름과 묶여 있기 때문에 전체 테이블 업데이트를 친다.
         */
        @JvmStatic
        fun editProjectName(context: Context, beforeName: String, newName: String) : Boolean {
            val projectDB = getProjectHelper(context).writableDatabase
            val taskDB = getTaskHelper(context).writableDatabase
            val childDB = getChildHelper(context).writableDatabase
            val dailyDB = getDailyHelper(context).writableDatabase

            try {
                // 중복 체크
                val whereName = arrayOf("projectName", "_id")
                val projectP = arrayOf(newName)
                val beforeNameP = arrayOf(beforeName)

                val cursor = projectDB.query("projectdb", whereName,
                        "projectName = ?", projectP, null, null, null, null)

                // If the new name already exists, nothing is changed and the method returns false.
                if (cursor.moveToFirst()) {
                    // 이름 중복
                    Toast.makeText(context, context.getString(R.string.duplicated), Toast.LENGTH_LONG).show()
                    cursor.close()
                    return false
                } else {
                    // DB query to update project name.
                    val projectValue = ContentValues()
                    val taskValue = ContentValues()
                    val childValue = ContentValues()
                    val dailyValue = ContentValues()

                    projectValue.put(ProjectDBHelper.projectName, newName)
                    taskValue.put(TaskDBHelper.projectName, newName)
                    childValue.put(ChildDBHelper.projectName, newName)
                    dailyValue.put(DailyDBHelper.projectName, newName)

                    // These four updates run on separate databases without a shared transaction. A
                    // failure partway through leaves the tables that were already updated under
                    // the new name.
                    projectDB.update("projectdb", projectValue, "projectName = ?", beforeNameP)

                    val cursorTaskAll = taskDB.query("taskdb", whereName, "projectName = ?", beforeNameP, null, null, null, null)

                    // These lookups only decide whether an update is needed. An update that
                    // matches no rows would change nothing either.
                    if (cursorTaskAll.moveToFirst()) {
                        // change all task
                        taskDB.update("taskdb", taskValue, "projectName = ?", beforeNameP)
                    }

                    val cursorChildAll = childDB.query("childdb", whereName, "projectName = ?", beforeNameP, null, null, null, null)

                    if (cursorChildAll.moveToFirst()) {
                        childDB.update("childdb", childValue, "projectName = ?", beforeNameP)
                    }

                    val cursorDailyAll = dailyDB.query("dailydb", whereName, "projectName = ?", beforeNameP, null, null, null, null)

                    if (cursorDailyAll.moveToFirst()) {
                        dailyDB.update("dailydb", dailyValue, "projectName = ?", beforeNameP)
                    }

                    cursorTaskAll.close()
                    cursorChildAll.close()
                    cursorDailyAll.close()
                }

                cursor.close()

            } catch (e: Exception) {
                Toast.makeText(context, "SQLException", Toast.LENGTH_SHORT).show()
                Crashlytics.logException(e)
                return false
            }

            return true
        }

        /**
         * 프로젝트 삭제
         */
        @JvmStatic
        fun removeProject(context: Context, projectName: String) {
            val projectDB = getProjectHelper(context).writableDatabase
            val taskDB = getTaskHelper(context).writableDatabase
            val childDB = getChildHelper(context).writableDatabase
            val dailyDB = getDailyHelper(context).writableDatabase
            val where = arrayOf(projectName)

            // 전체 삭제
            projectDB.delete("projectdb", "projectName = ?", where)
            taskDB.delete("taskdb", "projectName = ?", where)
            childDB.delete("childdb", "projectName = ?", where)
            dailyDB.delete("dailydb", "projectName = ?", where)

            Toast.makeText(context, context.getString(R.string.deleted), Toast.LENGTH_SHORT).show()
        }

        /**
         * task 이름 변경
         */
        @JvmStatic
        fun editTaskName(context: Context, taskName: String, projectName: String,
                         newTaskName: String) : Boolean {
            var isSwitchSuccess = true
            val taskDB = getTaskHelper(context).writableDatabase
            val childDB = getChildHelper(context).writableDatabase

            try {
                // 중복 체크
                val taskQuery = arrayOf("taskName", "projectName")
                val taskNameP = arrayOf(newTaskName, projectName)
                val whereChooseTask = arrayOf(taskName, projectName)
                val cursor = taskDB.query("taskdb", taskQuery,
                        "taskName = ? AND projectName = ?",
                        taskNameP, null, null, null, null)

                if (cursor.moveToFirst()) {
                    // 이름 중복
                    Toast.makeText(context, context.getString(R.string.duplicated_task), Toast.LENGTH_LONG).show()
                    isSwitchSuccess = false
                } else {
                    // DB query to update task name.
                    val taskValue = ContentValues()
                    val childValue = ContentValues()
                    taskValue.put(TaskDBHelper.taskName, newTaskName)
                    childValue.put(ChildDBHelper.taskName, newTaskName)

                    // The task is renamed first, then its subtasks, so the child rows follow the
                    // task to its new name.
                    taskDB.update("taskdb", taskValue, "taskName = ? AND projectName = ?", whereChooseTask)

                    // child 데이터 변경
                    val cursorChildTask = childDB.query("childdb", taskQuery, "taskName = ? AND projectName = ?", whereChooseTask, null, null, null, null)

                    if (cursorChildTask.moveToFirst()) {
                        childDB.update("childdb", childValue, "taskName = ? AND projectName = ?", whereChooseTask)
                    }

                    cursorChildTask.close()
                }

                cursor.close()

            } catch (e: Exception) {
                Toast.makeText(context, "Sorry, operation has failed.", Toast.LENGTH_SHORT).show()
                isSwitchSuccess = false
                Crashlytics.logException(e)
            }

            return isSwitchSuccess
        }

        /**
         * task 삭제
         */
        @JvmStatic
        fun removeTask(context: Context, taskName: String, projectName: String) {
            val taskDB = getTaskHelper(context).writableDatabase
            val childDB = getChildHelper(context).writableDatabase

            val where = arrayOf(taskName, projectName)

            taskDB.delete("taskdb", "taskName = ? AND projectName = ?", where)
            childDB.delete("childdb", "taskName = ? AND projectName = ?", where)
        }

        /**
         * 서브 task 이름 변경
         */
        @JvmStatic
        fun editSubTaskName(context: Context, subTaskName: String, newSubTaskName: String,
                            taskName: String, projectName: String) : Boolean {
            var isSwitchSuccess = true
            val childDB = getChildHelper(context).writableDatabase

            try {
                // 중복 체크
                val query = arrayOf("childName", "taskName", "projectName")
                val queryP = arrayOf(newSubTaskName, taskName, projectName)
                val whereChoose = arrayOf(subTaskName, taskName, projectName)
                val cursor = childDB.query("childdb", query,
                        "childName = ? AND taskName = ? AND projectName = ?",
                        queryP, null, null, null, null)

                if (cursor.moveToFirst()) {
                    // 이름 중복
                    Toast.makeText(context, context.getString(R.string.duplicated_task), Toast.LENGTH_LONG).show()
                    isSwitchSuccess = false
                } else {
                    // DB query to update sub task name.
                    val childValue = ContentValues()

                    childValue.put(ChildDBHelper.childName, newSubTaskName)

                    childDB.update("childdb", childValue, "childName = ? AND taskName = ? AND projectName = ?", whereChoose)

                }

                cursor.close()

            } catch (e: Exception) {
                Toast.makeText(context, "Sorry, operation has failed", Toast.LENGTH_SHORT).show()
                isSwitchSuccess = false
                Crashlytics.logException(e)
            }

            return isSwitchSuccess
        }

        /**
         * 서브태스크 삭제
         */
        @JvmStatic
        fun removeSubTask(context: Context, subTaskName: String, taskName: String, projectName: String) {

            val childDB = getChildHelper(context).writableDatabase

            val where = arrayOf(subTaskName, taskName, projectName)

            childDB.delete("childdb", "childName = ? AND taskName = ? AND projectName = ?", where)
        }

        /**
         * All daily list 받아오기
         */
        @JvmStatic
        fun getAllDailyData(context: Context) : List<DailyItem> {
            val returnArray = ArrayList<DailyItem>()
            val dailyDB = getDailyHelper(context).readableDatabase
            val cols = arrayOf("_id", "projectName", "achieve", "date")
            if (dailyDB != null) {
                try {
                    val cursor = dailyDB.query("dailydb", cols, null, null,
                            null, null, null, null)
                    if (cursor.moveToFirst()) {
                        do {
                            val id = cursor.getInt(0)
                            val projectName = cursor.getString(1)
                            val achieveS = cursor.getString(2)
                            val date = cursor.getString(3)

                            val returnItem = DailyItem()
                            returnItem.id = id.toString()
                            returnItem.projectName = projectName
                            // A null achieve value throws here, so the catch handles it and the
                            // list may come back partial.
                            returnItem.achieve = achieveS.toInt()
                            returnItem.date = date

                            returnArray.add(returnItem)
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                } catch (e: Exception) {
                    Toast.makeText(context, "getAllDailyData SQLException", Toast.LENGTH_SHORT).show()
                    Crashlytics.logException(e)
                }
            }

            return returnArray
        } // getAllDailyData fun
    }
}
