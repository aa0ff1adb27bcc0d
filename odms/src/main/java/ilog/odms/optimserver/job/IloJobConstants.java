package ilog.odms.optimserver.job;

/**
 * Defines all the constants used in the payload description for the jobs.
 */
public interface IloJobConstants {
	
	String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	/**
	 * Specifies the action that should be performed for a job, either
	 * a SOLVE, a GOAL_BOUND_SEARCH (bound search on a goal) or a CUSTOM_TASK
	 */
    public static final String JOB_PARAMETER_ACTION = "odme.action";

    /**
     * Possible content of JOB_PARAMETER_ACTION when a full model solve is
     * to be performed.
     */
    public static final String JOB_PARAMETER_ACTION_SOLVE = "SOLVE";
    
    /**
     * Possible content of JOB_PARAMETER_ACTION when a bound search on
     * a goal is to be performed.
     */
    public static final String JOB_PARAMETER_ACTION_GOAL_BOUNDS_SEARCH = "GOAL_BOUND_SEARCH";
    
    /**
     * Possible content of JOB_PARAMETER_ACTION when a custom task is to be performed.
     */
    public static final String JOB_PARAMETER_ACTION_CUSTOM = "CUSTOM_TASK";

    /**
     * The name of the parameter which contains the relaxation configuration
     * flag ignoredPriority.
     */
    public static final String JOB_PARAMETER_IGNORED_PRIORITY = "odme.ignoredPriority";

    /**
     * The name of the parameter which contains the name of the goal
     * for a goal bound search.
     */
    public static final String JOB_PARAMETER_GOAL_NAME = "odme.goalName";
    
    /**
     * The name of the parameter which contains the relaxation configuration
     * flag withRelaxation.
     */
    public static final String JOB_PARAMETER_WITH_RELAXATION = "odme.withRelaxation";

    /**
     * The name of the parameter which contains the time limit configuration
     * of the optimization job.
     */
    public static final String JOB_PARAMETER_TIME_LIMIT = "odme.timeLimit";
    
    /**
     * The name of the parameter which contains the name of the task
     * to execute.
     */
    public static final String JOB_PARAMETER_TASK = "odme.task.name";
    
    /**
     * The name of the parameter which contains the id of the scenario to solve.
     */
    public static final String JOB_PARAMETER_SCENARIO_ID = "odme.scenario.id"; 
    
    /**
     * The name of the parameter which contains the name of the scenario to solve.
     */
    public static final String JOB_PARAMETER_SCENARIO_NAME = "odme.scenario.name"; 
    
    /**
     * The suffix of parameters for a goal value
     */
    public static final String VALUE = ".value";
    
    /**
     * The suffix of the parameter for the goal id
     */
    public static final String ID = ".id";

    /**
     * The base name of the array of goal update parameters.
     * The actual name of the contained parameters is built from this prefix,
     * the index of the update and a suffix such as ID or VALUE.
     */
    public static final String GOAL_UPDATE = "odme.goalUpdates.";
    
    /**
     * The parameter to count the number of goal update parameters supplied in
     * the payload.
     */
    public static final String GOAL_UPDATES_LENGTH = "odme.goalUpdates.length";
    
    /**
     * The name of the parameter which contains the new current objective value.
     */
    public static final String NEW_CURRENT_OBJECTIVE = "odme.newCurrentObjective";
    
    /**
     * The name of the parameter which contains the new best objective value.
     */
    public static final String NEW_BEST_OBJECTIVE = "odme.newBestObjective";
    
    /**
     * A flag that indicates whether a solution is available or not in the current job event notification.
     * Contains "true" or "false"
     */
    public static final String HAS_SOLUTION = "odme.hasSolution";

    /**
     * The name of the parameter which specifies how the engine is progressing.
     */
    public static final String TYPE = "odme.progress.type";
    
    /**
     * The base name of the array of parameters for the engine phase.
     * The actual name of the contained parameters is built from this prefix
     * and the index of the parameter.
     */
    public static final String PHASE_PARAMETERS = "odme.phase.parameters.";
    
    /**
     *  The name of the parameter which specifies the length of the array of phase parameters
     */
    public static final String PHASE_PARAMETERS_LENGTH = "odme.phase.parameters.length";
    
    /**
     * The name of the parameter which contains the start time of the phase.
     */
    public static final String START_PHASE_TIME = "odme.phase.startTime";
    
    /**
     * The name of the parameter for the ENGINE_PHASE_CHANGED event type which
     * specifies the name of the new phase.
     */
    public static final String ENGINE_PHASE_NAME = "odme.phase.name";
    
    /**
     * The name of the event type for when the engine phase has changed.
     */
    public static final String ENGINE_PHASE_CHANGED = "PHASE_CHANGED";
    
    /**
     * The name of the event type for when the engine progress has been updated.
     */
    public static final String PROGRESS_UPDATE_HAPPENED = "PROGRESS_UPDATED";
    
    /**
     * The parameter which specifies the interaction.
     */
    public static final String INTERACT_PARAMETER_ACTION = "odme.interact.action";
    
    /**
     * The NEXT_RELAXATION_PRIORITY interaction specifies that the engine
     * should go on to the next relaxation priority.
     */
    public static final String INTERACT_PARAMETER_ACTION_NEXT_RELAXATION_PRIORITY = "NEXT_RELAXATION_PRIORITY";

    /**
     * The SKIP_RELAXATION_MINIMIZATION interaction specifies that the engine
     * should stop relaxing the model before minimizing the relaxation.
     */
    public static final String INTERACT_PARAMETER_ACTION_SKIP_RELAXATION_MINIMIZATION = "SKIP_RELAXATION_MINIMIZATION";

    /**
     * The SKIP_CURRENT_BOUND_SEARCH interaction specifies that the engine
     * should stop the current bound search and go to the next objective or bound.
     */
    public static final String INTERACT_PARAMETER_ACTION_SKIP_CURRENT_BOUND_SEARCH = "SKIP_CURRENT_BOUND_SEARCH";

    /**
     * The ACCEPT_CURRENT_SOLUTION interaction specifies that the engine
     * should stop the current search and keep the solution as is.
     */
    public static final String INTERACT_PARAMETER_ACTION_ACCEPT_CURRENT_SOLUTION = "ACCEPT_CURRENT_SOLUTION";

    /**
     * The ABORT interaction specifies that the engine should stop the current
     * search without applying the solution.
     */
    public static final String INTERACT_PARAMETER_ACTION_ABORT = "ABORT";
    
    /**
     * For custom task only.
     * When "odme.optimserver.rest.submit" has the value "false", the submitJob, for this input, 
     * will not be rescheduled.
     * In all other cases it is rescheduled.
     */
    public static final String OPTIMSERVER_PARAMETER_REST_SUBMIT = "odme.optimserver.rest.submit";

}
